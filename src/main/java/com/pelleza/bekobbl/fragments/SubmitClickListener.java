/*
 * Click listener that takes the owning VenueFragment back to its previous grid through
 * showPreviousGrid on any click.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final VenueFragment owner;

    SubmitClickListener(VenueFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showPreviousGrid();
    }
}
