/*
 * Receives the result of locating the user for a MapFragment. A missing location, or one GeoUtils
 * turns into a null point, plays the bad sound, clears the progress and shows two short messages.
 * A usable point is reverse-geocoded for logging, then the progress is cleared and the map moves
 * there. Nothing happens while the fragment is detached.
 */
package com.pelleza.bekobbl.fragments;

import android.location.Location;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.LocationResultListener;
import com.pelleza.bekobbl.model2.GeoUtils;

/**
 * Location listener for the Google map.
 */
class MapLocationListener implements LocationResultListener {

	final MapFragment mapFragment;

	MapLocationListener(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	@Override
	public void onNoLocation() {
		if(mapFragment.isAttached()) {
			mapFragment.playBadSound();
			mapFragment.hideProgress();
			mapFragment.showMessageWithArg(
					R.string.toast_FailedLocatingUser1, Toast.LENGTH_SHORT, false, false);
			mapFragment.showMessageWithArg(
					R.string.toast_FailedLocatingUser2, Toast.LENGTH_SHORT, false, false);
		}
	}

	@Override
	public void onLocation(Location location) {
		if(mapFragment.isAttached()) {
			GeoPoint point = GeoUtils.fromLocation(location);
			// A location that cannot become a GeoPoint is handled the same way as having no
			// location at all.
			if(point == null) {
				onNoLocation();
			} else {
				GeoUtils.reverseGeocodeAndLog(mapFragment.getActivity(), point);
				mapFragment.hideProgress();
				mapFragment.moveMapTo(point);
			}
		}
	}

}
