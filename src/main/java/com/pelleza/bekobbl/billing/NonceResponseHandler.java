/*
 * Handles the API reply that comes before a purchase information request. On status 201 with a
 * non-empty body, it reads nonce.value from the JSON and schedules a PurchaseInfoRequest with that
 * nonce and the notification id. Any other status, an empty body, bad JSON or a failed schedule
 * goes to onFailure, which does nothing.
 */
package com.pelleza.bekobbl.billing;

import android.text.TextUtils;

import com.pelleza.bekobbl.net.ApiResponse;
import com.pelleza.bekobbl.listeners.NetCallback;

import org.json.JSONException;
import org.json.JSONObject;

class NonceResponseHandler implements NetCallback {
	
	final BillingService service;
	private final int startId;
	private final String notificationId;
	
	NonceResponseHandler(BillingService service, int startId, String notificationId) {
		this.service = service;
		this.startId = startId;
		this.notificationId = notificationId;
	}
	
	@Override
	public void onCancel() {
	}
	
	@Override
	public void onFailure() {
	}
	
	@Override
	public void onResponse(ApiResponse response) {
		try {
			if(response.getStatusCode() == 201 && !TextUtils.isEmpty(response.getBody())) {
				JSONObject json = new JSONObject(response.getBody());
				JSONObject nonceJson = json.getJSONObject("nonce");
				int nonceValue = nonceJson.getInt("value");
				if(!(new PurchaseInfoRequest(this.service, this.startId, this.notificationId, Long.valueOf(nonceValue))).schedule()) {
					this.onFailure();
				}
			} else {
				this.onFailure();
			}
		} catch(JSONException ex) {
			this.onFailure();
		}
	}
}
