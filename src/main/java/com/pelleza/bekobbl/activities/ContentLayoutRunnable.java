/*
 * Sets the sliding layout's horizontal displacement from measured view widths, so it gives useful
 * values only after layout has run.
 */
package com.pelleza.bekobbl.activities;

import com.pelleza.bekobbl.R;

class ContentLayoutRunnable implements Runnable {
    final GameActivity activity;

    ContentLayoutRunnable(final GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Calculate the sliding displacement
        int slidingDisplacement = activity.findViewById(android.R.id.content).getWidth() - activity.mastheadMenuButton.getWidth();
        // The button's left margin is taken off twice. For example, a 1080 px content width, a 120
        // px button and a 20 px margin give 1080 − 120 − 40 = 920.
        slidingDisplacement -= (2 * activity.getResources().getDimensionPixelSize(R.dimen.button_masthead_menu_margin_left));

        // Set the new displacement
        activity.slidingLayout.setDisplacementPixelsHorizontal(slidingDisplacement);
    }
}
