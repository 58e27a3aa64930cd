/* Stand-in for the Google Maps v1 MapController: moves its MapView's centre and zoom. */
package com.google.android.maps;

public class MapController {
	private static final int MAX_ZOOM = 21;
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void setCenter(GeoPoint point) {
		map.center = point;
		map.invalidate();
	}

	public void animateTo(GeoPoint point) {
		// Jumps at once; Maps v1 animates the move.
		setCenter(point);
	}

	public void setZoom(int zoom) {
		map.zoom = Math.max(1, Math.min(MAX_ZOOM, zoom));
		map.invalidate();
	}

	/* The deepest zoom whose view (360 degrees / 2^zoom wide) still holds both spans. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int span = Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6));
		int zoom = 1;
		while (zoom < MAX_ZOOM && (360000000L >> (zoom + 1)) >= span) {
			zoom++;
		}
		setZoom(zoom);
	}
}
