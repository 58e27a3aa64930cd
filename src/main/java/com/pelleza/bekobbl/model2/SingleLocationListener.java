package com.pelleza.bekobbl.model2;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.pelleza.bekobbl.listeners.LocationResultListener;

/**
 * Listens for a single location update and passes it on to a callback.
 *
 */
public class SingleLocationListener implements LocationListener {

	private Context context;
	private LocationResultListener callback;

	// Stop listening
	public void stopListening() {
		// Before init is called there is no context, so stopping is a no-op.
		if (context != null) {
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			manager.removeUpdates(this);
		}
	}

	// Set context and callback
	public void init(Context context, LocationResultListener callback) {
		this.context = context;
		this.callback = callback;
	}

	// Stop listening and report the location
	@Override
	public void onLocationChanged(Location location) {
		// Updates are removed before the callback runs, so only the first fix is delivered and a
		// callback that starts a new request is not cancelled afterwards.
		stopListening();
		if (callback != null) {
			// A null location is reported as unavailable, not as found.
			if (location != null) {
				callback.onLocation(location);
			} else {
				callback.onNoLocation();
			}
		}
	}

	// Stop listening and report failure
	@Override
	public void onProviderDisabled(String provider) {
		// A disabled provider ends the request, since no fix can arrive from it.
		stopListening();
		if (callback != null) {
			callback.onNoLocation();
		}
	}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

}
