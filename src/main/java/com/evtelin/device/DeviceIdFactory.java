/*
 * Produces one device identity per process and keeps it in a static field shared by all instances,
 * so later constructions reuse it without touching preferences. The first construction reads an id
 * and its type from the given preferences namespace; if either is missing it picks a new pair and
 * writes both back, so the same id survives restarts.
 */
package com.evtelin.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class DeviceIdFactory {


	/**
	 * Static and shared: set once under the class lock, then returned by every instance's
	 * getDeviceId, even one built with another Context or namespace.
	 */
	protected static DeviceIdentity deviceId;
	private final String idKey = "KMA_device_id";
	private final String typeKey = "KMA_device_id_type";
	
	
	
	

	// Loads the stored device id, or picks one (telephony id, Android ID, random UUID) and stores it
	protected DeviceIdFactory(Context context, String namespace) {
		// Double-checked locking: the outer test skips the lock once the id is set; the inner test
		// stops a thread that waited on the lock from choosing and storing a second id.
		if (deviceId == null) {
			synchronized (DeviceIdFactory.class) {
				if (deviceId == null) {
					SharedPreferences sharedPrefs = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
					String savedDeviceId = sharedPrefs.getString(idKey, null);
					String savedDeviceIdType = sharedPrefs.getString(typeKey, null);
					// Both keys must be present; a stored id without its type, or the reverse, is
					// replaced by a freshly chosen pair.
					if (savedDeviceId != null && savedDeviceIdType != null) {
						deviceId = new DeviceIdentity(savedDeviceIdType, savedDeviceId);
					} else {
						DeviceIdentity newIdentity = null;

						String telephonyId = getTelephonyDeviceId(context);
						// A null result (no id, or a swallowed SecurityException) or the
						// zero-filled string falls through to the Android ID.
						if (telephonyId != null && !telephonyId.equals("000000000000000")) {
							Log.v("DeviceIdFactory", "TelephonyDeviceId=" + telephonyId);
							newIdentity = new DeviceIdentity("telephonyId", telephonyId);
						} else {
							String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
							// a missing Android ID or the fixed value 9774d56d682e549c is not used
							if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
								Log.v("DeviceIdFactory", "AndroidId=" + androidId);
								newIdentity = new DeviceIdentity("androidId", androidId);
							} else {
								// The random UUID is stable across restarts only because it is
								// stored below.
								String randomId = UUID.randomUUID() + "";
								Log.v("DeviceIdFactory", "RandomUUID=" + randomId);
								newIdentity = new DeviceIdentity("randomUUID", randomId);
							}
						}

						// commit writes synchronously and its result is ignored; if it fails, this
						// process still keeps the id in the static field, but a later process
						// chooses again.
						sharedPrefs.edit().putString(idKey, newIdentity.getId()).putString(typeKey, newIdentity.getType()).commit();
						deviceId = newIdentity;

					}
				}
			}
		}
	}

	/**
	 * Returns null when reading is denied, so the caller falls back instead of failing.
	 */
	private String getTelephonyDeviceId(Context context) {
		String result = null;

		try {
			TelephonyManager telephonyMgr = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			result = telephonyMgr.getDeviceId();
		} catch (SecurityException e) {
			Log.v("DeviceIdFactory", "SecurityException: " + e.getMessage());
		}

		return result;
	}

	
	public DeviceIdentity getDeviceId() {
		return deviceId;
	}

}
