/*
 * Sends every click to VenueFragment.handleBusterTap, which asks for confirmation only when
 * another player occupies the venue.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

/** A {@link View.OnClickListener} for the buzzer beater button. */
class ShowBuyDialogClickListener implements View.OnClickListener {
    final VenueFragment venueFragment;

    ShowBuyDialogClickListener(VenueFragment venueFragment) {
        this.venueFragment = venueFragment;
    }

    @Override
    public void onClick(View view) {
        venueFragment.handleBusterTap();
    }
}
