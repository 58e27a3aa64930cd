/*
 * Receives the result of an address lookup for a MapFragment. When nothing is found and the
 * fragment is still attached, it shows a failure message. When an address is found, it centres the
 * map on it at zoom 15 and passes the first two address lines to searchLocation as street and
 * city.
 */
package com.pelleza.bekobbl.fragments;

import android.location.Address;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.AddressListener;
import com.pelleza.bekobbl.model2.GeoUtils;

/**
 * Address listener for the Google map.
 */
class MapAddressListener implements AddressListener {

	final MapFragment mapFragment;

	MapAddressListener(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	@Override
	public void onEmpty() {
		if(mapFragment.isAttached()) {
			mapFragment.showMessageText(R.string.toast_FailedFindingAddress, null, true, true);
		}
	}

	@Override
	public void onAddressFound(Address address) {
		MapView mapView = mapFragment.getMapView();
		// If the fragment has no map view, the found address is dropped with no message. Unlike
		// onEmpty, this path does not check isAttached.
		if(mapView != null) {
			// Set the map view to the given geo point
			GeoPoint point = GeoUtils.fromCoordinates(
					address.getLatitude(),
					address.getLongitude());
			String streetName = address.getAddressLine(0);
			String cityName = address.getAddressLine(1);
			mapView.getController().setCenter(point);
			mapView.getController().setZoom(15);

			mapFragment.searchLocation(streetName, cityName, false);
		}
	}

}
