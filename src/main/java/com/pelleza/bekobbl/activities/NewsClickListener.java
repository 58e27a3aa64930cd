/*
 * Each click builds a new StandingsFragment instance and passes it to GameActivity.showFragment
 * with true as the second argument, so no instance is reused between clicks.
 */
package com.pelleza.bekobbl.activities;

import android.view.View;

import com.pelleza.bekobbl.fragments.StandingsFragment;

class NewsClickListener implements View.OnClickListener {
    final GameActivity activity;

    NewsClickListener(final GameActivity activity) {
        this.activity = activity;
    }

    /*-------------------------------------------------------------------------------------
     * 				INTERFACE IMPLEMENTATION
     *-------------------------------------------------------------------------------------*/

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Show the standings
        activity.showFragment(StandingsFragment.newInstance(), true);
    }
}
