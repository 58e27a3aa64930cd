/*
 * Click listener that forwards each click to the owning VenueFragment's refundSelection, ignoring
 * the clicked view.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final VenueFragment owner;

    ConfirmClickListener(VenueFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.refundSelection();
    }
}
