package com.pelleza.bekobbl.activities;

import android.view.View;

/**
 * Calls toggleMenu without checking slidingLayout, unlike BackClickListener and
 * FlingGestureListener.
 */
class ClosePanelClickListener implements View.OnClickListener {
    final GameActivity activity;

    ClosePanelClickListener(final GameActivity activity) {
        this.activity = activity;
    }

    /*-------------------------------------------------------------------------------------
     * 				INTERFACE IMPLEMENTATION
     *-------------------------------------------------------------------------------------*/

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Slide the menu in or out
        activity.toggleMenu();
    }
}
