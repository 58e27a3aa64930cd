package com.pelleza.bekobbl.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.OverlayItem;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.model.Venue;
import com.pelleza.bekobbl.model2.Team;

public class VenueItem extends OverlayItem {
	
	private Venue game = null;

	public VenueItem(Venue game) {
		super(game.getLatLng(), game.getName(), game.getOccTeamName());
		this.game = game;
	}
	
	public Venue getGame() { return game; }
	
	@Override
	public Drawable getMarker(int stateBitset) {
		Drawable marker = null;
		
		if ((BekoBBLApplication.instance.getCurrentUser().getZid() != null) && (game.getOccZid() != null) && (game.getOccTeamId() != null)) {
			Team occTeam = Team.fromId(game.getOccTeamId());
			if (occTeam != null) {
				if (game.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid())) {
					marker = BekoBBLApplication.instance.getResources().getDrawable(occTeam.getPinMineResId());
				}
				else {
					marker = BekoBBLApplication.instance.getResources().getDrawable(occTeam.getPinEnemyResId());
				}
				
				if (marker != null) {
					marker.setBounds(-(marker.getIntrinsicWidth() / 2), -marker.getIntrinsicHeight(), (marker.getIntrinsicWidth() / 2), 0);
					setState(marker, stateBitset);
				}
			}
		}
		
		return marker;
	}

}
