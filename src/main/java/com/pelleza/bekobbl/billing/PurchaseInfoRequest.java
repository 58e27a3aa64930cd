/*
 * Billing request that asks the market for the purchase information behind one notification,
 * passing the nonce obtained from the app's API. It returns the service's REQUEST_ID, or
 * BillingConstants.lastUpdated when the reply has none.
 */
package com.pelleza.bekobbl.billing;

import android.os.Bundle;
import android.os.RemoteException;

import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.model2.BillingConstants;

class PurchaseInfoRequest extends BillingRequest {
	final BillingService service3;
	long nonce;
	final String notificationId;
	
	public PurchaseInfoRequest(BillingService service, int startId, String notificationId, long nonce) {
		super(service, startId);
		this.service3 = service;
		this.nonce = nonce;
		this.notificationId = notificationId;
	}
	
	@Override
	protected void onRemoteFailure(RemoteException e) {
		super.onRemoteFailure(e);
		// After the base class clears the shared binder, this also passes the nonce to
		// ApiRequests.closeAndroidSession.
		ApiRequests.closeAndroidSession(this.nonce, true);
	}
	
	@Override
	protected long sendToService() throws RemoteException {
		Bundle request = this.createBundle("GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", this.nonce);
		request.putStringArray("NOTIFY_IDS", new String[] {this.notificationId});
		Bundle response = BillingService.billingService.sendBillingRequest(request);
		return response.getLong("REQUEST_ID", BillingConstants.lastUpdated);
	}
}
