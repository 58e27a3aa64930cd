package com.pelleza.bekobbl.activities;

import android.view.View;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.fragments.BaseFragment;
import com.pelleza.bekobbl.model2.ScreenType;

/**
 * Uses the container's fragment only if it is a BaseFragment. A menu screen is swapped for the
 * last entry of mainFragments only when that list is not empty, then menuFragments is cleared.
 * toggleMenu runs only while slidingLayout is slid away, which shows the menu.
 */
class BackClickListener implements View.OnClickListener {
    final GameActivity activity;

    BackClickListener(final GameActivity activity) {
        this.activity = activity;
    }

    /*-------------------------------------------------------------------------------------
     * 				 INTERFACE METHODS
     *-------------------------------------------------------------------------------------*/

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Obtain the current fragment
        final BaseFragment fragment = (activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragmentContainer) instanceof BaseFragment) ? ((BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragmentContainer)) : null;

        /*
         * If the current fragment is a menu screen and the main fragment stack is not empty, swap it for the last main fragment
         */
        if (fragment != null && fragment.getScreenType() == ScreenType.Menu && !activity.mainFragments.isEmpty()) {
            // Swap in the last main fragment
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).add(R.id.layout_fragmentContainer, activity.mainFragments.get(activity.mainFragments.size() - 1)).commit();

            // Empty the menu fragment stack
            activity.menuFragments.clear();
        }

        // If the menu is open, close it
        if (!activity.slidingLayout.isOpen()) {
            // Slide the content back over the menu
            activity.toggleMenu();
        }
    }
}
