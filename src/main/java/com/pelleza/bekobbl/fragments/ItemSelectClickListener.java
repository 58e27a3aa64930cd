/*
 * Click listener that opens a new StoreFragment through the owning VenueFragment's showFragment,
 * so a GameActivity host is needed.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class ItemSelectClickListener implements View.OnClickListener {
    final VenueFragment owner;

    ItemSelectClickListener(VenueFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showFragment(StoreFragment.newInstance());
    }
}
