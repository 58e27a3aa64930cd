/* Stand-in for the Flurry SDK's FlurryAgent: events go to the device log; no ad is ever served. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Map;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static String userId;

	public static void setUserId(String userId) {
		FlurryAgent.userId = userId;
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "user " + userId + " event " + eventId + " " + parameters);
	}

	public static boolean getAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size, long timeout) {
		return false;
	}

	public static void removeAd(Context context, String adSpace, ViewGroup container) {
	}
}
