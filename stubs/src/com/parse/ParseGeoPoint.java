/* Stand-in for the Parse SDK's ParseGeoPoint: a latitude and longitude in degrees. */
package com.parse;

public class ParseGeoPoint {
	private final double latitude;
	private final double longitude;

	public ParseGeoPoint(double latitude, double longitude) {
		// No range check, unlike Parse, which rejects out-of-range degrees.
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
