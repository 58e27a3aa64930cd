/*
 * Map marker item for one venue, titled with the venue's name, with the occupying team's name as
 * its snippet. Its pin depends on the current user's zid: a match with the venue's occupier draws
 * the team's own pin, and any other zid draws the team's enemy pin.
 */
package com.pelleza.bekobbl.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.OverlayItem;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.model.Venue;
import com.pelleza.bekobbl.model2.Team;

public class VenueItem extends OverlayItem {
	
	private Venue venue = null;

	public VenueItem(Venue venue) {
		super(venue.getLatLng(), venue.getName(), venue.getOccTeamName());
		this.venue = venue;
	}
	
	public Venue getVenue() { return venue; }
	
	@Override
	public Drawable getMarker(int stateBitset) {
		Drawable marker = null;
		
		// When the user has no zid, the venue has no occupier, or Team.fromId does not know its
		// team id, marker stays null and the overlay draws its default marker.
		if ((BekoBBLApplication.instance.getCurrentUser().getZid() != null) && (venue.getOccZid() != null) && (venue.getOccTeamId() != null)) {
			Team occTeam = Team.fromId(venue.getOccTeamId());
			if (occTeam != null) {
				if (venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid())) {
					marker = BekoBBLApplication.instance.getResources().getDrawable(occTeam.getPinMineResId());
				}
				else {
					marker = BekoBBLApplication.instance.getResources().getDrawable(occTeam.getPinEnemyResId());
				}
				
				if (marker != null) {
					// Anchors the pin's bottom center on the point: a 40 by 60 image gets bounds
					// -20, -60, 20, 0.
					marker.setBounds(-(marker.getIntrinsicWidth() / 2), -marker.getIntrinsicHeight(), (marker.getIntrinsicWidth() / 2), 0);
					setState(marker, stateBitset);
				}
			}
		}
		
		return marker;
	}

}
