/* Stand-in for the Parse SDK's ParseObject: the fields of one fetched object. */
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParseObject {
	private final Map<String, Object> data = new HashMap<String, Object>();

	/* Values stay as org.json gives them (JSONObject.NULL for null); {"__type":"GeoPoint"} becomes a ParseGeoPoint. */
	ParseObject(JSONObject json) throws JSONException {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			if (value instanceof JSONObject && "GeoPoint".equals(((JSONObject) value).optString("__type"))) {
				JSONObject point = (JSONObject) value;
				value = new ParseGeoPoint(point.getDouble("latitude"), point.getDouble("longitude"));
			}
			// Keys such as objectId and createdAt land here too; Parse keeps those out of get()
			// and serves them through their own getters.
			data.put(key, value);
		}
	}

	public boolean containsKey(String key) {
		return data.containsKey(key);
	}

	public Object get(String key) {
		return data.get(key);
	}

	public String getString(String key) {
		Object value = data.get(key);
		return value instanceof String ? (String) value : null;
	}

	public int getInt(String key) {
		Object value = data.get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public ParseGeoPoint getParseGeoPoint(String key) {
		Object value = data.get(key);
		return value instanceof ParseGeoPoint ? (ParseGeoPoint) value : null;
	}
}
