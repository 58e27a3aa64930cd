/*
 * Billing request that asks the market to buy one item. When the reply has a PURCHASE_INTENT, it
 * launches that intent through the registered callback's activity and returns the request id. The
 * later response code then reaches onResponse and, from there, the callback's onRequestResult.
 */
package com.pelleza.bekobbl.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.pelleza.bekobbl.model2.BillingConstants;
import com.pelleza.bekobbl.model2.BillingResponse;

public class RequestPurchaseRequest extends BillingRequest {
	final BillingService service4;
	public final String itemId;
	
	public RequestPurchaseRequest(BillingService service, String itemId) {
		// Start id -1 keeps purchase requests from ever stopping the service in
		// processPendingRequests.
		super(service, -1);
		this.service4 = service;
		this.itemId = itemId;
	}
	
	@Override
	protected void onResponse(BillingResponse result) {
		BillingDispatcher.dispatchRequestResult(this.service4, this, result);
	}
	
	@Override
	protected long sendToService() throws RemoteException {
		Bundle request = this.createBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", this.itemId);
		Bundle response = BillingService.billingService.sendBillingRequest(request);
		PendingIntent pendingIntent = (PendingIntent) response.getParcelable("PURCHASE_INTENT");
		long id;
		if(pendingIntent == null) {
			id = BillingConstants.lastUpdated;
		} else {
			BillingDispatcher.launchPendingIntent(pendingIntent, new Intent());
			id = response.getLong("REQUEST_ID", BillingConstants.lastUpdated);
		}
		
		return id;
	}
}
