/*
 * Builds the game's HTTP requests and hands them to the application's shared ApiClient, whose
 * asynchronous path later reports to the caller's NetCallback. Venue searches go through Parse
 * queries with a FindCallback instead. Most calls first look up the current user and fail at once
 * through onFailure when there is none; otherwise the user's zid and ztok go in the query string
 * to authenticate the call. JSON bodies wrap their fields under a single key such as user or
 * transactions. Checked exceptions raised while building a request are reported through the same
 * callback rather than thrown.
 */
package com.pelleza.bekobbl.net;

import com.google.android.maps.GeoPoint;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.model.Player;
import com.pelleza.bekobbl.model2.ConnectivityUtils;
import com.pelleza.bekobbl.model2.LanguageUtils;
import com.pelleza.bekobbl.model2.LeaderboardStat;
import com.pelleza.bekobbl.model2.UnitRole;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {
	
	/* Private
	 **************************** */
	
	private static HttpPost buildPost(String endpoint) {
		// POST and PUT carry the same JSON Accept and Content-Type headers, plus the language from
		// LanguageUtils as Accept-Language.
		HttpPost request = new HttpPost(endpoint);
		request.addHeader("Accept", "application/json");
		request.addHeader("Accept-Charset", "UTF-8");
		request.addHeader("Accept-Language", LanguageUtils.getLanguage());
		request.addHeader("Content-Type", "application/json");
		return request;
	}
	
	private static HttpPut buildPut(String endpoint) {
		HttpPut request = new HttpPut(endpoint);
		request.addHeader("Accept", "application/json");
		request.addHeader("Accept-Charset", "UTF-8");
		request.addHeader("Accept-Language", LanguageUtils.getLanguage());
		request.addHeader("Content-Type", "application/json");
		return request;
	}
	
	private static HttpGet buildGet(String endpoint) {
		// GET omits Content-Type because it carries no body.
		HttpGet request = new HttpGet(endpoint);
		request.addHeader("Accept", "application/json");
		request.addHeader("Accept-Charset", "UTF-8");
		request.addHeader("Accept-Language", LanguageUtils.getLanguage());
		return request;
	}
	
	/* Public
	 **************************** */
	
	public static void login(String email, String password, NetCallback callback) {
		try {
			// The body nests the credentials under user, as {"user":{"email":...,"password":...}}.
			JSONObject params = new JSONObject();
			params.put("email", email);
			params.put("password", password);
			
			JSONObject data = new JSONObject();
			data.put("user", params);
			
			HttpPost request = ApiRequests.buildPost("https://game-api.example/sessions");
			// The UTF-8 entity encodes non-ASCII text in the body the same way the Content-Type
			// and Accept-Charset headers declare.
			request.setEntity(new StringEntity(data.toString(), HTTP.UTF_8));
			
			BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
		}
		catch (JSONException e) {
			// A failure while building the request reaches the callback synchronously, on the
			// caller's thread, rather than from the background task.
			callback.onFailure();
		}
		catch (UnsupportedEncodingException e) {
			callback.onFailure();
		}
	}
	
	public static void updateUser(String gamerName, String email, String password, String passwordConfirm, NetCallback callback) {
		try {
			Player user = BekoBBLApplication.instance.getCurrentUser();
			if (user == null) {
				callback.onFailure();
			}
			else {
				// The user's zid appears twice: as the path id, and as the zid query parameter
				// next to ztok.
				String endpoint = String.format("https://game-api.example/users/%s?zid=%s&ztok=%s", user.getZid(), user.getZid(), user.getZtok());
				
				JSONObject params = new JSONObject();
				params.put("gamername", gamerName);
				params.put("email", email);
				params.put("password", password);
				params.put("password_confirmation", passwordConfirm);
				
				JSONObject data = new JSONObject();
				data.put("user", params);
				
				HttpPut request = ApiRequests.buildPut(endpoint);
				request.setEntity(new StringEntity(data.toString(), HTTP.UTF_8));
				
				BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
			}
		}
		catch (JSONException e) {
			callback.onFailure();
		}
		catch (UnsupportedEncodingException e) {
			callback.onFailure();
		}
	}
	
	public static void createUser(int teamId, NetCallback callback) {
		try {
			JSONObject params = new JSONObject();
			// A new account is created from the chosen team id alone.
			params.put("teamid", teamId);
			
			JSONObject data = new JSONObject();
			data.put("user", params);
			
			HttpPost request = ApiRequests.buildPost("https://game-api.example/users");
			request.setEntity(new StringEntity(data.toString(), HTTP.UTF_8));
			
			BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
		}
		catch (JSONException e) {
			callback.onFailure();
		}
		catch (UnsupportedEncodingException e) {
			callback.onFailure();
		}
	}
	
	public static void requestPasswordReset(String email, NetCallback callback) {
		try {
			JSONObject params = new JSONObject();
			params.put("email", email);
			
			JSONObject data = new JSONObject();
			data.put("user", params);
			
			HttpPost request = ApiRequests.buildPost("https://game-api.example/passwords");
			request.setEntity(new StringEntity(data.toString(), HTTP.UTF_8));
			
			BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
		}
		catch (JSONException e) {
			callback.onFailure();
		}
		catch (UnsupportedEncodingException e) {
			callback.onFailure();
		}
	}
	
	/* Android User
	 **************************** */
	
	public static void getAndroidUser(NetCallback callback) {
		// The user-scoped calls share this pattern: with no current user, onFailure fires
		// immediately and no request is sent.
		Player user = BekoBBLApplication.instance.getCurrentUser();
		if (user == null) {
			callback.onFailure();
		}
		else {
			// Sent as a POST with no body, so everything the server needs is in the path and
			// query.
			String endpoint = String.format("https://game-api.example/users/%s/android?zid=%s&ztok=%s", user.getZid(), user.getZid(), user.getZtok());
			HttpPost request = ApiRequests.buildPost(endpoint);
			
			BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
		}
	}

	public static void getUser(int userId, int zid, String ztok, NetCallback callback) {
		// Uses the ids and token passed in rather than the current user, so it needs no stored
		// user.
		String endpoint = String.format("https://game-api.example/users/%s?zid=%s&ztok=%s", userId, zid, ztok);
		HttpGet request = ApiRequests.buildGet(endpoint);
		
		BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
	}
	
	/* Android Sessions
	 **************************** */
	
	public static void closeAndroidSession(long sessionId, boolean retryOnFailure) {
		Player user = BekoBBLApplication.instance.getCurrentUser();
		// With no current user, nothing is sent and nothing is reported, since this call takes no
		// caller callback.
		if (user != null) {
			String endpoint = String.format("https://game-api.example/users/%s/android/%s/close?zid=%s&ztok=%s", user.getZid(), sessionId, user.getZid(), user.getZtok());
			HttpPut request = ApiRequests.buildPut(endpoint);
			
			// The internal callback makes one retry when retryOnFailure is true and the close
			// fails.
			BekoBBLApplication.instance.getApiClient().executeAsync(request, new CloseSessionCallback(retryOnFailure, sessionId));
		}
	}
	
	/* Foursquare
	 **************************** */
	
	public static void foursquareAuth(String code, NetCallback callback) {
		// Exchanges a Foursquare authorization code for an access token. The client credentials
		// and the redirect target travel in the query string.
		String endpoint = String.format("https://foursquare.com/oauth2/access_token?client_id=%s&client_secret=%s&grant_type=authorization_code&redirect_uri=%s&code=%s", "YOUR_FOURSQUARE_CLIENT_ID", "YOUR_FOURSQUARE_CLIENT_SECRET", "http://studio.example/app/foursquare", code);
		HttpGet request = ApiRequests.buildGet(endpoint);
		
		BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
	}
	
	public static void checkinFoursquare(String venueId, String message, String accessToken, NetCallback callback) {
		try {
			// The free-text message is URL-encoded because it goes into the query string.
			String encodedMsg = URLEncoder.encode(message, "UTF-8");
			String endpoint = String.format("https://api.foursquare.com/v2/checkins/add?venueId=%s&shout=%s&broadcast=public&oauth_token=%s&v=20120330", venueId, encodedMsg, accessToken);
			// POST with no body; all parameters ride in the query.
			HttpPost request = ApiRequests.buildPost(endpoint);
			
			BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
		}
		catch (UnsupportedEncodingException exp) {
			callback.onFailure();
		}
	}

	/* Venues
	 **************************** */
	
	public static void getVenue(int venueId, NetCallback callback) {
		Player user = BekoBBLApplication.instance.getCurrentUser();
		if (user == null) {
			callback.onFailure();
		}
		else {
			// The venue id goes in the path, and zid and ztok authenticate the call.
			String endpoint = String.format("https://game-api.example/venues/%s?zid=%s&ztok=%s", venueId, user.getZid(), user.getZtok());
			HttpGet request = ApiRequests.buildGet(endpoint);
			
			BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
		}
	}
	
	public static void postVenueAction(int venueId, UnitRole role, JSONObject gps, NetCallback callback) {
		try {
			Player user = BekoBBLApplication.instance.getCurrentUser();
			// No role (a venue nobody holds) has no action to send
			if (user == null || role == null) {
				callback.onFailure();
			}
			else {
				// The path ends in the lowercased role name, so UnitRole.Spy becomes spy.
				String endpoint = String.format("https://game-api.example/venues/%s/%s?zid=%s&ztok=%s", venueId, role.name().toLowerCase(), user.getZid(), user.getZtok());
				// Spy actions are GETs with no body. Every other role POSTs, with the gps JSON as
				// the body when one is given.
				if (role == UnitRole.Spy) {
					HttpGet request = ApiRequests.buildGet(endpoint);
					BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
				}
				else {
					HttpPost request = ApiRequests.buildPost(endpoint);
					if (gps != null) {
						request.setEntity(new StringEntity(gps.toString(), HTTP.UTF_8));
					}
					BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
				}
			}
		}
		catch (UnsupportedEncodingException e) {
			callback.onFailure();
		}
	}
	
	public static void findVenuesByName(GeoPoint geoPoint, String query, FindCallback callback) {
		if (!ConnectivityUtils.isConnected(BekoBBLApplication.instance)) {
			// Parse failures are reported at once through done, with a null list and a
			// ParseException carrying a localized message.
			callback.done(null, new ParseException(ParseException.OTHER_CAUSE, BekoBBLApplication.instance.getString(R.string.toast_NoInternetConnection)));
		}
		else if (BekoBBLApplication.instance.getCurrentUser() == null) {
			callback.done(null, new ParseException(ParseException.OTHER_CAUSE, BekoBBLApplication.instance.getString(R.string.toast_NoUserData)));
		}
		else {
			// E6 coordinates are millionths of a degree, so 52,520,000 becomes 52.52.
			double centerLat = ((double)geoPoint.getLatitudeE6() / 1000000.0);
			double centerLng = ((double)geoPoint.getLongitudeE6() / 1000000.0);
			
			ParseGeoPoint center = new ParseGeoPoint(centerLat, centerLng);
			
			ParseQuery venueQuery = new ParseQuery("Venue");
			// Finds at most 50 venues whose latlng lies within 30 km of the point and whose name
			// contains the query text.
			venueQuery.setLimit(50);
			venueQuery.whereWithinKilometers("latlng", center, 30.0);
			venueQuery.whereContains("name", query);
			venueQuery.findInBackground(callback);
		}
		
	}
	
	public static void findNearbyVenues(GeoPoint geoPoint, boolean occupiedOnly, FindCallback callback) {
		if (!ConnectivityUtils.isConnected(BekoBBLApplication.instance)) {
			callback.done(null, new ParseException(ParseException.OTHER_CAUSE, BekoBBLApplication.instance.getString(R.string.toast_NoInternetConnection)));
		}
		else {
			Player currentUser = BekoBBLApplication.instance.getCurrentUser();
			if (currentUser == null) {
				callback.done(null, new ParseException(ParseException.OTHER_CAUSE, BekoBBLApplication.instance.getString(R.string.toast_NoUserData)));
			}
			else {
				double centerLat = ((double)geoPoint.getLatitudeE6() / 1000000.0);
				double centerLng = ((double)geoPoint.getLongitudeE6() / 1000000.0);
				
				ParseGeoPoint center = new ParseGeoPoint(centerLat, centerLng);
				
				ParseQuery query = new ParseQuery("Venue");
				query.setLimit(50);
				// Uses a 15 km radius, half that of the name search, still capped at 50 results.
				query.whereWithinKilometers("latlng", center, 15.0);
				
				if (occupiedOnly) {
					// Restricts the results to venues whose occzid equals the current user's zid.
					query.whereEqualTo("occzid", currentUser.getZid());
				}
				
				query.findInBackground(callback);
			}
		}
	}
	
	/* Notifications
	 **************************** */
	
	public static void getNotifications(NetCallback callback) {
		Player user = BekoBBLApplication.instance.getCurrentUser();
		if (user == null) {
			callback.onFailure();
		}
		else {
			// Fetches at most 50 notifications for the current user.
			String endpoint = String.format("https://game-api.example/users/%s/notifications?zid=%s&ztok=%s&limit=%s", user.getZid(), user.getZid(), user.getZtok(), 50);
			HttpGet request = ApiRequests.buildGet(endpoint);
			
			BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
		}
	}
	
	/* Leaderboards
	 **************************** */
	
	public static void getLeaderboard(LeaderboardStat stat, NetCallback callback) {
		Player user = BekoBBLApplication.instance.getCurrentUser();
		// Leaderboards also need a non-null zid, since player boards are requested around it.
		if ((user == null) || (user.getZid() == null)) {
			callback.onFailure();
		}
		else {
			String endpoint = null;
			switch (stat) {
				case Players_Points:
				case Players_Buildings:
				case Players_WinPercentage:
					// Player boards are centered on this user's zid, with range 10.
					endpoint = "https://game-api.example/users/" + user.getZid() + "/leaderboards/" + stat.getStatKey() + "?range=10";
					break;
				
				case Teams_Points:
				case Teams_Buildings:
				case Teams_WinPercentage:
					// Team boards are requested starting from position 1.
					endpoint = "https://game-api.example/leaderboards/" + stat.getStatKey() + "/teams?position=1";
					break;
					
				default:
					callback.onFailure();
					break;
			}
			
			HttpGet request = ApiRequests.buildGet(endpoint);
			BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
		}
	}
	
	/* IAB
	 **************************** */
	
	public static void submitPurchase(String signedData, String signature, NetCallback callback) {
		try {
			Player user = BekoBBLApplication.instance.getCurrentUser();
			if (user == null) {
				callback.onFailure();
			}
			else {
				// signedData must be a JSON object with an integer nonce, which becomes the path
				// segment. Bad JSON or a missing nonce throws a JSONException, which ends in
				// onFailure.
				JSONObject purchaseData = new JSONObject(signedData);
				int timestamp = purchaseData.getInt("nonce");
				
				String endpoint = String.format("https://game-api.example/users/%s/android/%s?zid=%s&ztok=%s", user.getZid(), timestamp, user.getZid(), user.getZtok());
				
				JSONObject params = new JSONObject();
				// signed_data is sent as a parsed JSON object rather than the original string,
				// next to the signature and under transactions.
				params.put("signed_data", new JSONObject(signedData));
				params.put("signature", signature);
				
				JSONObject data = new JSONObject();
				data.put("transactions", params);
				
				HttpPut request = ApiRequests.buildPut(endpoint);
				request.setEntity(new StringEntity(data.toString(), HTTP.UTF_8));
				
				BekoBBLApplication.instance.getApiClient().executeAsync(request, callback);
			}
		}
		catch (UnsupportedEncodingException e) {
			callback.onFailure();
		}
		catch (JSONException e2) {
			callback.onFailure();
		}
	}

}
