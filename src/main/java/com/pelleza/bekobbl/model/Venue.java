/*
 * Represents a map venue and who currently holds it. A venue can be built from a Parse object,
 * from a name, address and map point, from a server JSON object, or from a database cursor row.
 * Every field starts null and each source fills only what it carries, so a venue may lack
 * coordinates, unit counts or occ-prefixed data. The JSON constructor and toJson share one set of
 * key names ("id", "lat", "lng", "force", and so on), whereas the Parse source uses "venue_id" and
 * a "latlng" geopoint. getLatLng turns the stored degrees into a map GeoPoint through GeoUtils.
 */
package com.pelleza.bekobbl.model;

import android.database.Cursor;

import com.google.android.maps.GeoPoint;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.pelleza.bekobbl.model2.GeoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Venue {
	private String address;
	private String city;
	private Integer daysHeld;
	/**
	 * Filled only by the JSON constructor, from a nested object; every other way of building a
	 * venue leaves it null.
	 */
	private UnitCounts force;
	private String foursquareId;
	private Integer venueId;
	/**
	 * Latitude and longitude hold decimal degrees in every constructor that sets them.
	 */
	private Double latitude;
	private Double longitude;
	private String name;
	private Integer occAllianceId;
	private String occAllianceName;
	private String occGamerName;
	private Integer occTeamId;
	private String occTeamName;
	private Integer occZid;
	
	public Venue() {
		
	}
	
	/**
	 * A key counts only if it is present and does not hold JSONObject.NULL; fields for other keys
	 * stay null, and force is never filled on this path.
	 */
	public Venue(ParseObject parseObject) {
		if (parseObject.containsKey("address") && !parseObject.get("address").equals(JSONObject.NULL)) {
			this.address = parseObject.getString("address");
		}
		if (parseObject.containsKey("city") && !parseObject.get("city").equals(JSONObject.NULL)) {
			this.city = parseObject.getString("city");
		}
		if (parseObject.containsKey("days_held") && !parseObject.get("days_held").equals(JSONObject.NULL)) {
			this.daysHeld = Integer.valueOf(parseObject.getInt("days_held"));
		}
		if (parseObject.containsKey("foursquareid") && !parseObject.get("foursquareid").equals(JSONObject.NULL)) {
			this.foursquareId = parseObject.getString("foursquareid");
		}
		if (parseObject.containsKey("venue_id") && !parseObject.get("venue_id").equals(JSONObject.NULL)) {
			this.venueId = Integer.valueOf(parseObject.getInt("venue_id"));
		}
		// The geopoint supplies both coordinates at once, and its double values are autoboxed into
		// the Double fields.
		if (parseObject.containsKey("latlng") && !parseObject.get("latlng").equals(JSONObject.NULL)) {
			final ParseGeoPoint loc = parseObject.getParseGeoPoint("latlng");
			this.latitude = loc.getLatitude();
			this.longitude = loc.getLongitude();
		}
		if (parseObject.containsKey("name") && !parseObject.get("name").equals(JSONObject.NULL)) {
			this.name = parseObject.getString("name");
		}
		if (parseObject.containsKey("occallianceid") && !parseObject.get("occallianceid").equals(JSONObject.NULL)) {
			this.occAllianceId = Integer.valueOf(parseObject.getInt("occallianceid"));
		}
		if (parseObject.containsKey("occalliancename") && !parseObject.get("occalliancename").equals(JSONObject.NULL)) {
			this.occAllianceName = parseObject.getString("occalliancename");
		}
		if (parseObject.containsKey("occgamername") && !parseObject.get("occgamername").equals(JSONObject.NULL)) {
			this.occGamerName = parseObject.getString("occgamername");
		}
		if (parseObject.containsKey("occteamid") && !parseObject.get("occteamid").equals(JSONObject.NULL)) {
			this.occTeamId = Integer.valueOf(parseObject.getInt("occteamid"));
		}
		if (parseObject.containsKey("occteamname") && !parseObject.get("occteamname").equals(JSONObject.NULL)) {
			this.occTeamName = parseObject.getString("occteamname");
		}
		if (parseObject.containsKey("occzid") && !parseObject.get("occzid").equals(JSONObject.NULL)) {
			this.occZid = Integer.valueOf(parseObject.getInt("occzid"));
		}
	}
	
	/**
	 * Map points store coordinates as integer microdegrees, so dividing by one million recovers
	 * degrees: a latitude of 51500000 becomes 51.5. loc must not be null, and city, id and the
	 * occ-prefixed fields stay null.
	 */
	public Venue(String name, String address, GeoPoint loc) {
		this.name = name;
		this.address = address;
		
		this.latitude = loc.getLatitudeE6() / (double) 1000000;
		this.longitude = loc.getLongitudeE6() / (double) 1000000;
	}
	
	/**
	 * isNull is true both for a missing key and for a JSON null, so either case leaves the field
	 * null without a separate has() check.
	 */
	public Venue(JSONObject json) throws JSONException {
		if (json.isNull("address") == false) {
			this.address = json.getString("address");
		}
		if (json.isNull("city") == false) {
			this.city = json.getString("city");
		}
		if (json.isNull("days_held") == false) {
			this.daysHeld = Integer.valueOf(json.getInt("days_held"));
		}
		if (json.isNull("force") == false) {
			this.force = new UnitCounts(json.getJSONObject("force"));
		}
		if (json.isNull("foursquareid") == false) {
			this.foursquareId = json.getString("foursquareid");
		}
		// The identifier arrives under the key "id" here, not "venue_id" as in the Parse object
		// and the cursor.
		if (json.isNull("id") == false) {
			this.venueId = Integer.valueOf(json.getInt("id"));
		}
		// Coordinates are read as strings and converted with Double.valueOf, so both quoted and
		// numeric values work. A non-numeric string throws NumberFormatException rather than
		// JSONException.
		if (json.isNull("lat") == false) {
			this.latitude = Double.valueOf(json.getString("lat"));
		}
		if (json.isNull("lng") == false) {
			this.longitude = Double.valueOf(json.getString("lng"));
		}
		if (json.isNull("name") == false) {
			this.name = json.getString("name");
		}
		if (json.isNull("occallianceid") == false) {
			this.occAllianceId = Integer.valueOf(json.getInt("occallianceid"));
		}
		if (json.isNull("occalliancename") == false) {
			this.occAllianceName = json.getString("occalliancename");
		}
		if (json.isNull("occgamername") == false) {
			this.occGamerName = json.getString("occgamername");
		}
		if (json.isNull("occteamid") == false) {
			this.occTeamId = Integer.valueOf(json.getInt("occteamid"));
		}
		if (json.isNull("occteamname") == false) {
			this.occTeamName = json.getString("occteamname");
		}
		if (json.isNull("occzid") == false) {
			this.occZid = Integer.valueOf(json.getInt("occzid"));
		}
	}
	
	/**
	 * Reads only the venue_id and venue_name columns of the current row. Returns null when
	 * venue_id is SQL NULL; otherwise it returns a venue with just the id and, if present, the
	 * name.
	 */
	public static Venue fromCursor(Cursor cursor) {
		Venue venue = null;
		
		int columnIndexVenueId = cursor.getColumnIndex("venue_id");
		int columnIndexVenueName = cursor.getColumnIndex("venue_name");
		
		if (!cursor.isNull(columnIndexVenueId)) {
			venue = new Venue();
			
			if (!cursor.isNull(columnIndexVenueId)) {
				venue.venueId = Integer.valueOf(cursor.getInt(columnIndexVenueId));
			}
			
			if (!cursor.isNull(columnIndexVenueName)) {
				venue.name = cursor.getString(columnIndexVenueName);
			}
		}

		return venue;
	}
	
	public Integer getDaysHeld() {
		return daysHeld;
	}
	
	/**
	 * This is the only field that can be set after construction; the map-point constructor leaves
	 * it null.
	 */
	public void setVenueId(Integer venueId) {
		this.venueId = venueId;
	}
	
	public UnitCounts getForce() {
		return force;
	}
	
	public String getFoursquareId() {
		return foursquareId;
	}
	
	public Integer getVenueId() {
		return venueId;
	}

	public String getName() {
		return name;
	}
	
	public String getOccGamerName() {
		return occGamerName;
	}
	
	public Integer getOccTeamId() {
		return occTeamId;
	}
	
	public String getOccTeamName() {
		return occTeamName;
	}
	
	public Integer getOccZid() {
		return occZid;
	}
	
	/**
	 * Passes the stored degrees unchanged. For venues built by fromCursor or the no-argument
	 * constructor, both values are null, so the result then depends on how GeoUtils handles null.
	 */
	public GeoPoint getLatLng() {
		return GeoUtils.fromCoordinates(latitude, longitude);
	}
	
	/**
	 * Writes all fifteen fields and puts JSONObject.NULL for null ones, so every key is always
	 * present. Key names match those the JSON constructor reads. lat and lng go out as numbers,
	 * which that constructor's getString-then-parse also accepts.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		if (address == null) {
			json.put("address", JSONObject.NULL);
		} else {
			json.put("address", address);
		}
		
		if (city == null) {
			json.put("city", JSONObject.NULL);
		} else {
			json.put("city", city);
		}
		
		if (daysHeld == null) {
			json.put("days_held", JSONObject.NULL);
		} else {
			json.put("days_held", daysHeld);
		}
		
		if (force == null) {
			json.put("force", JSONObject.NULL);
		} else {
			// The nested counts are serialised with toJson(false); what that flag changes is
			// decided inside UnitCounts.
			json.put("force", force.toJson(false));
		}
		
		if (foursquareId == null) {
			json.put("foursquareid", JSONObject.NULL);
		} else {
			json.put("foursquareid", foursquareId);
		}
		
		if (venueId == null) {
			json.put("id", JSONObject.NULL);
		} else {
			json.put("id", venueId);
		}
		
		if (latitude == null) {
			json.put("lat", JSONObject.NULL);
		} else {
			json.put("lat", latitude);
		}
		
		if (longitude == null) {
			json.put("lng", JSONObject.NULL);
		} else {
			json.put("lng", longitude);
		}
		
		if (name == null) {
			json.put("name", JSONObject.NULL);
		} else {
			json.put("name", name);
		}
		
		if (occAllianceId == null) {
			json.put("occallianceid", JSONObject.NULL);
		} else {
			json.put("occallianceid", occAllianceId);
		}
		
		if (occAllianceName == null) {
			json.put("occalliancename", JSONObject.NULL);
		} else {
			json.put("occalliancename", occAllianceName);
		}
		
		if (occGamerName == null) {
			json.put("occgamername", JSONObject.NULL);
		} else {
			json.put("occgamername", occGamerName);
		}
		
		if (occTeamId == null) {
			json.put("occteamid", JSONObject.NULL);
		} else {
			json.put("occteamid", occTeamId);
		}
		
		if (occTeamName == null) {
			json.put("occteamname", JSONObject.NULL);
		} else {
			json.put("occteamname", occTeamName);
		}
		
		if (occZid == null) {
			json.put("occzid", JSONObject.NULL);
		} else {
			json.put("occzid", occZid);
		}
		
		return json;
	}
}
