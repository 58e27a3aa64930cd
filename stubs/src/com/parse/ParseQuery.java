/* Stand-in for the Parse SDK's ParseQuery: fetches the class's objects over Parse's REST API in a
 * background thread, filters, sorts and limits them here, and answers on the main thread. */
package com.parse;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery {
	private final String className;
	private int limit = 100; // Parse's default
	private final Map<String, Object> equalTo = new HashMap<String, Object>();
	private final Map<String, String> contains = new HashMap<String, String>();
	private String nearKey;
	private ParseGeoPoint near;
	private double maxKm;

	public ParseQuery(String className) {
		this.className = className;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void whereWithinKilometers(String key, ParseGeoPoint point, double maxDistance) {
		nearKey = key;
		near = point;
		maxKm = maxDistance;
	}

	public void whereContains(String key, String substring) {
		contains.put(key, substring);
	}

	public void whereEqualTo(String key, Object value) {
		equalTo.put(key, value);
	}

	public void findInBackground(final FindCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				List<ParseObject> found = null;
				ParseException error = null;
				try {
					found = find();
				} catch (Exception e) {
					// Every failure gets OTHER_CAUSE here; Parse passes the server's own error
					// code.
					error = new ParseException(ParseException.OTHER_CAUSE, e.getMessage());
				}
				final List<ParseObject> objects = found;
				final ParseException exception = error;
				main.post(new Runnable() {
					public void run() {
						callback.done(objects, exception);
					}
				});
			}
		}).start();
	}

	private List<ParseObject> find() throws Exception {
		// No limit or constraint is sent, so only the first page the server returns (100 objects
		// by default) is filtered here; Parse filters the whole class on the server.
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.parse.com/1/classes/" + className).openConnection();
		c.setRequestProperty("X-Parse-Application-Id", Parse.applicationId);
		c.setRequestProperty("X-Parse-REST-API-Key", Parse.clientKey);
		int status = c.getResponseCode();
		if (status != 200) {
			throw new Exception("HTTP " + status);
		}
		String body;
		try (InputStream in = c.getInputStream()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		JSONArray results = new JSONObject(body).getJSONArray("results");
		List<ParseObject> list = new ArrayList<ParseObject>();
		for (int i = 0; i < results.length(); i++) {
			ParseObject o = new ParseObject(results.getJSONObject(i));
			if (matches(o)) {
				list.add(o);
			}
		}
		if (near != null) {
			// Parse returns geo queries nearest first.
			list.sort(Comparator.comparingDouble(o -> km(near, o.getParseGeoPoint(nearKey))));
		}
		return list.size() > limit ? new ArrayList<ParseObject>(list.subList(0, limit)) : list;
	}

	private boolean matches(ParseObject o) {
		for (Map.Entry<String, Object> e : equalTo.entrySet()) {
			Object v = o.get(e.getKey());
			Object want = e.getValue();
			boolean same = (v instanceof Number && want instanceof Number)
					? ((Number) v).doubleValue() == ((Number) want).doubleValue()
					: v != null && v.equals(want);
			if (!same) {
				return false;
			}
		}
		for (Map.Entry<String, String> e : contains.entrySet()) {
			String v = o.getString(e.getKey());
			if (v == null || !v.contains(e.getValue())) {
				return false;
			}
		}
		if (near != null) {
			ParseGeoPoint p = o.getParseGeoPoint(nearKey);
			return p != null && km(near, p) <= maxKm;
		}
		return true;
	}

	/* Haversine distance on a sphere of the earth's mean radius. */
	private static double km(ParseGeoPoint a, ParseGeoPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(h));
	}
}
