/* Stand-in for the Parse SDK's Parse: keeps the keys that ParseQuery sends. */
package com.parse;

import android.content.Context;

public class Parse {
	static String applicationId;
	static String clientKey;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
	}
}
