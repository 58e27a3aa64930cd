/*
 * Billing request that sends the given notification ids to the market under CONFIRM_NOTIFICATIONS.
 * It returns the service's REQUEST_ID, or BillingConstants.lastUpdated when the reply has none.
 */
package com.pelleza.bekobbl.billing;

import android.os.Bundle;
import android.os.RemoteException;

import com.pelleza.bekobbl.model2.BillingConstants;

class ConfirmNotificationsRequest extends BillingRequest {
	final BillingService service2;
	final String[] notificationIds;
	
	public ConfirmNotificationsRequest(BillingService service, int startId, String[] notificationIds) {
		super(service, startId);
		this.service2 = service;
		this.notificationIds = notificationIds;
	}
	
	@Override
	protected long sendToService() throws RemoteException {
		Bundle request = this.createBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", this.notificationIds);
		Bundle response = BillingService.billingService.sendBillingRequest(request);
		return response.getLong("REQUEST_ID", BillingConstants.lastUpdated);
	}
}
