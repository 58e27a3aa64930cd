/* Stand-in for the Google Maps v1 OverlayItem: a point on the map; title and snippet are not shown. */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;

	/**
	 * getTitle and getSnippet, which Maps v1 has, are absent.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/* Null: the overlay's default marker is used. */
	public Drawable getMarker(int stateBitset) {
		return null;
	}

	/* Bit 1 pressed, 2 selected, 4 focused. */
	public static void setState(Drawable drawable, int stateBitset) {
		int[] states = new int[3];
		int n = 0;
		if ((stateBitset & 1) != 0) states[n++] = android.R.attr.state_pressed;
		if ((stateBitset & 2) != 0) states[n++] = android.R.attr.state_selected;
		if ((stateBitset & 4) != 0) states[n++] = android.R.attr.state_focused;
		drawable.setState(java.util.Arrays.copyOf(states, n));
	}
}
