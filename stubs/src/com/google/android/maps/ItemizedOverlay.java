/* Stand-in for the Google Maps v1 ItemizedOverlay: holds the items populate() reads and answers a
 * tap at a point with the nearest item's onTap(index). */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay extends Overlay {
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();
	private int lastFocusedIndex = -1;

	/* Nothing is drawn, so the default marker is not kept. */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		marker.setBounds(-w / 2, -marker.getIntrinsicHeight(), w - w / 2, 0);
		return marker;
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected void setLastFocusedIndex(int i) {
		lastFocusedIndex = i;
	}

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Any tap picks the nearest item, however far; Maps v1 hit-tests each marker's drawn bounds
	 * and answers false if none is under the tap.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		int nearest = -1;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint q = items.get(i).getPoint();
			double dLat = q.getLatitudeE6() - p.getLatitudeE6();
			double dLon = q.getLongitudeE6() - p.getLongitudeE6();
			double d = dLat * dLat + dLon * dLon;
			if (d < best) {
				best = d;
				nearest = i;
			}
		}
		if (nearest < 0) {
			return false;
		}
		lastFocusedIndex = nearest;
		return onTap(nearest);
	}
}
