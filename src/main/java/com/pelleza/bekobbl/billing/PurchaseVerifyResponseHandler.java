/*
 * Handles the API reply to submitted signed purchase data. On status 200 with a body, it first
 * updates the current user from the user object. Then, for each entry in purchases, it dispatches
 * the state to the registered callback, logs Purchased entries to Flurry and to the app's SDK
 * client, and collects the notification id. For a non-empty list, all collected ids are then
 * confirmed with this handler's start id. A JSON error, an unknown product or state, or a null
 * anywhere ends in onFailure, which does nothing.
 */
package com.pelleza.bekobbl.billing;

import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.net.ApiResponse;
import com.pelleza.bekobbl.model2.Country;
import com.pelleza.bekobbl.model2.Product;
import com.pelleza.bekobbl.model2.PurchaseState;
import com.pelleza.bekobbl.listeners.NetCallback;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PurchaseVerifyResponseHandler implements NetCallback {
	final BillingService service;
	private final int startId;
	
	PurchaseVerifyResponseHandler(BillingService service, int startId) {
		this.service = service;
		this.startId = startId;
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
			if(response.getStatusCode() == 200 && !TextUtils.isEmpty(response.getBody())) {
				JSONObject json = new JSONObject(response.getBody());
				JSONObject user = json.getJSONObject("user");
				JSONArray purchases = json.getJSONArray("purchases");
				BekoBBLApplication.instance.getCurrentUser().updateFromJson(user);
				if(purchases.length() != 0) {
					String[] notificationIds = new String[purchases.length()];
					
					for(int i = 0; i < purchases.length(); ++i) {
						JSONObject purchase = purchases.getJSONObject(i);
						// For an enum, valueOf throws IllegalArgumentException on an unknown name;
						// that exception is caught below.
						Product item = Product.valueOf(purchase.getString("txn_product_id"));
						PurchaseState state = PurchaseState.fromOrdinal(purchase.getInt("purchase_state"));
						BillingDispatcher.dispatchPurchaseState(item, state);
						if(PurchaseState.Purchased.equals(state)) {
							// do flurry here
							double d = item.getPrices()[Country.UnitedStates.ordinal()];
							
							Map map = new HashMap();
							map.put("Amount", String.valueOf(d));
							map.put("CurrencyCode", Country.UnitedStates.getCurrencyCode());
							map.put("ProductID", item.name());
							map.put("IapCombo", new StringBuilder(String.valueOf(d)).append(" | ").append(Country.UnitedStates.getCurrencyCode()).append(" | ").append(item.name()).toString());
							
							FlurryAgent.logEvent("InAppPurchase", map);
							
							// The German number format uses a comma as the decimal separator; for
							// example, 0.99 becomes "0,99".
							BekoBBLApplication.instance.getSdkClient().trackInAppPurchase("SMfa", item.name(), NumberFormat.getNumberInstance(Locale.GERMANY).format(d));
						}
						
						notificationIds[i] = purchase.getString("notification_id");
					}
					
					// Reached only for a non-empty list. An exception partway through means no ids
					// are confirmed, even for purchases already dispatched.
					BillingService.confirmNotifications(this.service, this.startId, notificationIds);
				}
			} else {
				this.onFailure();
			}
		} catch(JSONException ex) {
			this.onFailure();
		} catch(IllegalArgumentException ex) {
			this.onFailure();
		} catch(NullPointerException ex) {
			this.onFailure();
		}
	}
}
