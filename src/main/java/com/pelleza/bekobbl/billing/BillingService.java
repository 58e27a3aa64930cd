/*
 * Android service that runs in-app billing. handleIntent routes each started intent by its action:
 * confirming notifications, fetching a nonce from the app's API before asking the market for
 * purchase information, sending signed purchase data to the API for checking, or passing a
 * response code to the waiting request. The market binder, the queue of unsent requests and the
 * map of sent requests are static, so every request object shares them. When the binding connects,
 * queued requests are sent in order.
 */
package com.pelleza.bekobbl.billing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IMarketBillingService;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.model2.BillingConstants;
import com.pelleza.bekobbl.model2.BillingResponse;

import java.util.HashMap;
import java.util.LinkedList;

public class BillingService extends Service implements ServiceConnection {
	static IMarketBillingService billingService;
	static LinkedList pendingRequests = new LinkedList();
	static HashMap requestsById = new HashMap();
	
	static void confirmNotifications(BillingService service, int startId, String[] notificationIds) {
		service.confirmNotifications(startId, notificationIds);
	}
	
	final boolean bindBillingService() {
		try {
			// Flag 1 is Context.BIND_AUTO_CREATE; a SecurityException counts as a failure to bind.
			return bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"), this, 1);
		} catch (SecurityException e) {
			return false;
		}
	}
	
	private void confirmNotifications(int startId, String[] notificationIds) {
		(new ConfirmNotificationsRequest(this, startId, notificationIds)).schedule();
	}
	
	private void dispatchResponse(long requestId, BillingResponse response) {
		BillingRequest request = (BillingRequest) requestsById.get(Long.valueOf(requestId));
		if(request != null) {
			request.onResponse(response);
		}
		
		// The id is removed even when no request matched, so no id stays in the map after its
		// response arrives.
		requestsById.remove(Long.valueOf(requestId));
	}
	
	private void processPendingRequests() {
		// Highest start id among the sent requests. It stays -1 when only purchase requests, which
		// carry -1, went out, and then the service is not stopped.
		int maxStart = -1;
		
		while(true) {
			BillingRequest request = (BillingRequest) pendingRequests.peek();
			if(request == null) {
				if(maxStart >= 0) {
					// stopSelf(startId) stops the service only if no newer start has arrived, so
					// passing the largest id covers every start handled here.
					this.stopSelf(maxStart);
				}
				
				return;
			}
			
			// A failed send leaves the request at the head of the queue and ends the loop; binding
			// is then retried below so the rest go out on the next connection.
			if(!request.sendRequest()) {
				break;
			}
			
			pendingRequests.remove();
			if(maxStart < request.getStartId()) {
				maxStart = request.getStartId();
			}
		}
		
		this.bindBillingService();
	}
	
	private void requestPurchaseInfo(int startId, String notificationId) {
		ApiRequests.getAndroidUser(new NonceResponseHandler(this, startId, notificationId));
	}
	
	private void verifyPurchaseData(int startId, String signedData, String signature) {
		ApiRequests.submitPurchase(signedData, signature, new PurchaseVerifyResponseHandler(this, startId));
	}
	
	public void attachContext(Context context) {
		this.attachBaseContext(context);
	}
	
	public void disconnectBilling() {
		try {
			this.unbindService(this);
		} catch (IllegalArgumentException e) {
		}
	}
	
	public void handleIntent(Intent intent, int startId) {
		if(intent != null) {
			String action = intent.getAction();
			if(BillingConstants.confirmNotificationAction.equals(action)) {
				this.confirmNotifications(startId, intent.getStringArrayExtra("notification_id"));
			} else if(BillingConstants.getPurchaseInformationAction.equals(action)) {
				this.requestPurchaseInfo(startId, intent.getStringExtra("notification_id"));
			} else if("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
				this.verifyPurchaseData(startId, intent.getStringExtra("inapp_signed_data"), intent.getStringExtra("inapp_signature"));
			} else if("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
				// A missing request id gives -1, which never matches because only non-negative ids
				// are stored. A missing code falls back to the ordinal of RESULT_ERROR.
				this.dispatchResponse(intent.getLongExtra("request_id", -1L), BillingResponse.fromCode(intent.getIntExtra("response_code", BillingResponse.RESULT_ERROR.ordinal())));
			}
		}
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		billingService = IMarketBillingService.Stub.asInterface(service);
		this.processPendingRequests();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		billingService = null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		handleIntent(intent, startId);
	}
	
	public boolean requestPurchase(String itemId) {
		return (new RequestPurchaseRequest(this, itemId)).schedule();
	}
}
