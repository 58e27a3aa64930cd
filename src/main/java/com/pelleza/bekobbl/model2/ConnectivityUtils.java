/*
 * Both checks read ConnectivityManager.getActiveNetworkInfo again on each call, so they reflect
 * the network at that moment.
 */
package com.pelleza.bekobbl.model2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the ConnectivityManager about the active network.
 */
public class ConnectivityUtils {

	private static NetworkInfo getActiveNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// No active network gives null, which counts as false. isConnected needs an established
		// link, while isNetworkAvailable only asks whether one is possible.
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isAvailable();
	}
}
