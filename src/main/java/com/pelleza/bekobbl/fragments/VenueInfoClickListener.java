package com.pelleza.bekobbl.fragments;

import android.view.View;

/** A {@link View.OnClickListener} for clicks on the "Venue Info" bar. */
class VenueInfoClickListener implements View.OnClickListener {
    final VenueFragment venueFragment;

    VenueInfoClickListener(VenueFragment venueFragment) {
        this.venueFragment = venueFragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the occupier's profile. Does nothing for an unoccupied venue.
        venueFragment.showOccupierProfile();
    }
}
