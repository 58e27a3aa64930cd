package com.pelleza.bekobbl.model2;

import android.content.Context;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.pelleza.bekobbl.listeners.AddressListener;

/**
 * Utility methods for working with geographic data.
 */
public class GeoUtils {

    public static GeoPoint fromCoordinates(double latitude, double longitude) {
        // Degrees to millionths of a degree, truncated toward zero: 52.5201234567 becomes 52520123
        // and -0.1234567 becomes -123456.
        int latitudeE6 = (int) (latitude * 1E6);
        int longitudeE6 = (int) (longitude * 1E6);
        return new GeoPoint(latitudeE6, longitudeE6);
    }

    public static GeoPoint fromLocation(Location location) {
        GeoPoint geoPoint = null;
        // A null location gives a null GeoPoint instead of throwing.
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            int latitudeE6 = (int) (latitude * 1E6);
            int longitudeE6 = (int) (longitude * 1E6);
            geoPoint = new GeoPoint(latitudeE6, longitudeE6);
        }
        return geoPoint;
    }

    /**
     * Reverse-geocodes the given location, logging the location in Flurry upon
     * success. (Failure is ignored.)
     * 
     * @param context
     *            a {@link Context}.
     * @param geoPoint
     *            the location as a {@link GeoPoint}.
     */
    public static void reverseGeocodeAndLog(Context context, GeoPoint geoPoint) {
        // Runs in the background. The caller receives no result and no error signal.
        ReverseGeocodeTask task = new ReverseGeocodeTask(context);
        task.execute(new GeoPoint[] { geoPoint });
    }

    public static void geocode(Context context, GeoPoint geoPoint, String locationName,
            AddressListener listener) {
        ForwardGeocodeTask task = new ForwardGeocodeTask(context, locationName, listener);
        // The listener is called once, on the UI thread, with either an address or onEmpty.
        task.execute(new GeoPoint[] { geoPoint });
    }
}
