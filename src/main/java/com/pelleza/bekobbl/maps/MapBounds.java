/*
 * Tracks a bounding box of map points in shared static state, so the map can be centered and
 * zoomed to fit them all. Call reset, then include each point, then zoomToBounds. The fields
 * persist across all callers until the next reset.
 */
package com.pelleza.bekobbl.maps;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;

public class MapBounds {
	
	/**
	 * All four bounds stay null after reset until the first include, which sets every one of them
	 * to that point.
	 */
	private static Integer minLat = null;
	private static Integer maxLat = null;
	private static Integer minLng = null;
	private static Integer maxLng = null;
	
	public static void reset() {
		minLat = null;
		maxLat = null;
		minLng = null;
		maxLng = null;
	}
	
	public static void include(GeoPoint geoPoint) {
		if (minLat == null) { minLat = geoPoint.getLatitudeE6(); }
		if (maxLat == null) { maxLat = geoPoint.getLatitudeE6(); }
		if (minLng == null) { minLng = geoPoint.getLongitudeE6(); }
		if (maxLng == null) { maxLng = geoPoint.getLongitudeE6(); }
		
		if (geoPoint.getLatitudeE6() < minLat) { minLat = geoPoint.getLatitudeE6(); }
		if (geoPoint.getLatitudeE6() > maxLat) { maxLat = geoPoint.getLatitudeE6(); }
		if (geoPoint.getLongitudeE6() < minLng) { minLng = geoPoint.getLongitudeE6(); }
		if (geoPoint.getLongitudeE6() > maxLng) { maxLng = geoPoint.getLongitudeE6(); }
	}
	
	public static void zoomToBounds(MapController mapController) {
		// Needs at least one include since the last reset, or the null bounds fail to unbox.
		// Example: latitudes 10,000,000 and 20,000,000 give a span of 10,000,000 and a center of
		// 15,000,000.
		int latSpan = maxLat - minLat;
		int lngSpan = maxLng - minLng;
		
		int centerLat = ((maxLat + minLat) / 2);
		int centerLng = ((maxLng + minLng) / 2);
		
		GeoPoint centerPoint = new GeoPoint(centerLat, centerLng);
		
		mapController.animateTo(centerPoint);
		mapController.zoomToSpan(latSpan, lngSpan);
	}

}
