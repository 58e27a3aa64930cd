/*
 * On click, moves the owning VenueFragment to its next grid, but only in opponent view and only
 * when the venue's occupant ID differs from the current user's.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

import com.pelleza.bekobbl.BekoBBLApplication;

class OwnProfileClickListener implements View.OnClickListener {
    final VenueFragment owner;

    OwnProfileClickListener(VenueFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.opponentView && !owner.venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid())) {
            owner.showNextGrid();
        }
    }

}
