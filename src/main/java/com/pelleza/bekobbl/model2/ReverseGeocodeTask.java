/*
 * Looks up the address for a GeoPoint off the UI thread and records it as an analytics event.
 * doInBackground passes its parameters to reverseGeocode, which converts the point from millionths
 * of a degree and asks the Geocoder for at most one match. onPostExecute then hands that address,
 * or null, to logLocation, which sends a "UserLocation" event only when an address was found.
 */
package com.pelleza.bekobbl.model2;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asynchronously reverse-geocodes a {@link GeoPoint} for a location name.
 */
class ReverseGeocodeTask extends AsyncTask {

    private final Context context;

    ReverseGeocodeTask(Context context) {
        this.context = context;
    }

    /**
     * Reverse-geocodes the given {@link GeoPoint}.
     * 
     * @param geoPoint
     *            the {@link GeoPoint}.
     * @return the {@link Address} that matches the given location, if found;
     *         <strong>or null</strong>
     */
    protected Address reverseGeocode(GeoPoint... geoPoint) {
        Address result = null;
        try {
            Geocoder geocoder = new Geocoder(context);
            // Only the first GeoPoint is read; a latitudeE6 of 48137000 becomes 48.137 degrees. An
            // empty parameter array throws here.
            double latitude = geoPoint[0].getLatitudeE6() / 1.0E6;
            double longitude = geoPoint[0].getLongitudeE6() / 1.0E6;
            List addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                result = (Address) addresses.get(0);
            }
        }
        catch (IOException e) {
            // Ignore.
        }
        // A lookup IOException leaves result null, so no event is logged for that run.
        return result;
    }

    /**
     * Logs the address as a Flurry event.
     * 
     * @param result
     *            the address.
     */
    protected void logLocation(Address result) {
        if (result != null) {
            Map flurryParams = new HashMap();
            // Missing text fields are logged as "(null)" so every event carries all four keys.
            flurryParams.put("Country", result.getCountryName() != null ? result.getCountryName() : "(null)");
            flurryParams.put("ISOCountryCode", result.getCountryCode() != null ? result.getCountryCode() : "(null)");
            // LatLng comes from the matched address, not from the queried point.
            flurryParams.put("LatLng", new StringBuilder(String.valueOf(result.getLatitude())).append(",").append(result.getLongitude()).toString());
            flurryParams.put("Locality", result.getLocality() != null ? result.getLocality() : "(null)");
            FlurryAgent.logEvent("UserLocation", flurryParams);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return reverseGeocode((GeoPoint[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        logLocation((Address) result);
    }
}
