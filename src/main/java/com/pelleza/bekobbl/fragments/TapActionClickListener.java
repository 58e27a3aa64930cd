/*
 * Click listener that passes each click to the owning VenueFragment's onKickoff.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class TapActionClickListener implements View.OnClickListener {
	final VenueFragment owner;

	TapActionClickListener(VenueFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.onKickoff();
	}
}
