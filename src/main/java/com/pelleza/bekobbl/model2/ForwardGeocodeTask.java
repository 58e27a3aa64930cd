package com.pelleza.bekobbl.model2;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.maps.GeoPoint;
import com.pelleza.bekobbl.listeners.AddressListener;

import java.io.IOException;
import java.util.List;

/**
 * Asynchronously geocodes a string for a location based on a {@link GeoPoint}.
 */
class ForwardGeocodeTask extends AsyncTask {

    private final Context context;
    private final String query;
    private final AddressListener callback;

    /**
     * Asynchronously geocodes the given string for a location based on the
     * given {@link GeoPoint}.
     * 
     * @param context
     *            a context.
     * @param query
     *            the string to geocode.
     * @param callback
     *            the listener to whom to call back when the geocoding is
     *            complete.
     */
    ForwardGeocodeTask(Context context, String query, AddressListener callback) {
        this.context = context;
        this.query = query;
        this.callback = callback;
    }

    /**
     * Geocodes the query near the given {@link GeoPoint}.
     * 
     * @param geoPoint
     *            the {@link GeoPoint}.
     * @return the {@link Address} that matches the given string from the
     *         {@link GeoPoint}, if found; <strong>or null</strong>
     */
    protected Address geocode(GeoPoint... geoPoint) {
        Address result = null;
        try {
            Geocoder geocoder = new Geocoder(context);
            // Half the side of the search box, in degrees.
            double boxHalfSize = 0.2;
            // The GeoPoint holds millionths of a degree.
            double latitude = geoPoint[0].getLatitudeE6() / 1.0E6;
            double longitude = geoPoint[0].getLongitudeE6() / 1.0E6;
            // A point at 48.0, 11.0 gives a box from 47.8, 10.8 to 48.2, 11.2.
            double lowerLeftLatitude = latitude - boxHalfSize;
            double lowerLeftLongitude = longitude - boxHalfSize;
            double upperRightLatitude = latitude + boxHalfSize;
            double upperRightLongitude = longitude + boxHalfSize;
            // Asks for at most one match, limited to the box.
            List addresses = geocoder.getFromLocationName(query, 1, lowerLeftLatitude,
                    lowerLeftLongitude, upperRightLatitude, upperRightLongitude);
            if (addresses != null && addresses.size() > 0) {
                result = (Address) addresses.get(0);
            }
        }
        catch (IOException e) {
            // Ignore.
        }
        // An I/O failure and no match both return null, which deliverResult reports as onEmpty.
        return result;
    }

    /**
     * Delivers the geocoding result to the callback.
     * 
     * @param result
     *            the geocoding result.
     */
    protected void deliverResult(Address result) {
        // Deliver the result.
        if (result != null) {
            // Runs from onPostExecute, so the listener is always called on the UI thread.
            callback.onAddressFound(result);
        }
        else {
            callback.onEmpty();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast needs execute to receive a real GeoPoint[], as GeoUtils passes. A plain
        // Object[] throws ClassCastException. Only the first point is used, so the array must not
        // be empty.
        return geocode((GeoPoint[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Address) result);
    }
}
