/*
 * Click listener that hands every click to the owning VenueFragment's handleOpponentTap, whatever
 * view was clicked.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final VenueFragment owner;

    CancelClickListener(VenueFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.handleOpponentTap();
    }
}
