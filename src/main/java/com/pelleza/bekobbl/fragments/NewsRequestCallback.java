/*
 * Handles the API reply for the notifications request. A 200 status with a non-empty body is
 * parsed as a JSON object whose "notifications" array goes to loadNewsItems. Any other status, an
 * empty body or a JSON error shows the failed request message. A network failure shows that same
 * message, and a cancellation shows the no-internet message.
 */
package com.pelleza.bekobbl.fragments;

import android.text.TextUtils;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.net.ApiResponse;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for downloading notifications.
 */
class NewsRequestCallback implements NetCallback {

	final NewsFragment newsFragment;

	NewsRequestCallback(NewsFragment newsFragment) {
		this.newsFragment = newsFragment;
	}

	@Override
	public void onFailure() {
		newsFragment.showMessageText(R.string.toast_FailedExecutingRequest, null, true, true);
	}

	@Override
	public void onResponse(ApiResponse response) {
		// Replies that arrive after the fragment is detached are ignored and show no message.
		if(newsFragment.isAttached()) {
			try {
				if(response.getStatusCode() == HttpStatus.SC_OK) {
					if(!TextUtils.isEmpty(response.getBody())) {
						if(newsFragment.isAttached()) {
							JSONObject jsonResponse = new JSONObject(response.getBody());
							// A body without a "notifications" array throws JSONException and is
							// reported like any other failure.
							JSONArray notifications = jsonResponse.getJSONArray("notifications");
							newsFragment.loadNewsItems(notifications);
						} else {
							onFailure();
						}
					} else {
						onFailure();
					}
				} else {
					onFailure();
				}
			} catch(JSONException ex) {
				onFailure();
			}
		}
	}

	@Override
	public void onCancel() {
		newsFragment.showMessageText(R.string.toast_NoInternetConnection, null, true, true);
	}

}
