/*
 * Starts a one-shot location request on the best enabled provider and routes the result to a
 * callback through a shared SingleLocationListener. The static listener is reused for every
 * request, so stopListening cancels whichever request was started last.
 */
package com.pelleza.bekobbl.model2;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;

import com.pelleza.bekobbl.listeners.LocationResultListener;

/**
 * Finds a persons location.
 *
 */
public class LocationHelper {

	public static SingleLocationListener listener;

	public static void stopListening() {
		if (listener != null) {
			listener.stopListening();
		}
	}

	public static void requestLocation(Context context, LocationResultListener callback) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String bestAvailableProvider = locationManager.getBestProvider(new Criteria(), true);

		if (bestAvailableProvider == null) {
			callback.onNoLocation();
		} else if (bestAvailableProvider.equals(LocationManager.NETWORK_PROVIDER) && !ConnectivityUtils.isNetworkAvailable(context)) {
			callback.onNoLocation();
		} else {
			if (listener == null) {
				listener = new SingleLocationListener();
			}

			// Re-initialising swaps in the new context and callback, so an earlier request's
			// callback no longer receives results.
			listener.init(context, callback);

			locationManager.requestLocationUpdates(bestAvailableProvider, 0, 0, listener);
		}
	}
}
