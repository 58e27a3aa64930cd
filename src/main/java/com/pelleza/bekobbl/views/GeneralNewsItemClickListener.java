/*
 * Opens the store screen when a general news item is tapped, by asking the hosting GameActivity to
 * show a new StoreFragment.
 */
package com.pelleza.bekobbl.views;

import android.view.View;

import com.pelleza.bekobbl.activities.GameActivity;
import com.pelleza.bekobbl.fragments.StoreFragment;

class GeneralNewsItemClickListener implements View.OnClickListener {
    final GeneralNewsItemView generalView;

    GeneralNewsItemClickListener(GeneralNewsItemView view) {
        generalView = view;
    }

    @Override
    public void onClick(View view) {
        // Any other kind of context makes the click do nothing.
        if (generalView.getContext() instanceof GameActivity)
            ((GameActivity) generalView.getContext()).showFragment(StoreFragment.newInstance(), false);
    }
}
