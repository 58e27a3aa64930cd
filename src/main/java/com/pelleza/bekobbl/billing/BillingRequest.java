/*
 * Base class for requests to the market billing service. schedule tries to send at once; if the
 * binder is not there yet, it starts binding and queues the request in
 * BillingService.pendingRequests for onServiceConnected to send. A sent request whose id is
 * non-negative is stored in requestsById, so the later response code can reach its onResponse.
 */
package com.pelleza.bekobbl.billing;

import android.os.Bundle;
import android.os.RemoteException;

import com.pelleza.bekobbl.model2.BillingResponse;

abstract class BillingRequest {
	final BillingService service;
	protected long requestId;
	private final int startId;
	
	public BillingRequest(BillingService service, int startId) {
		this.service = service;
		this.startId = startId;
	}
	
	protected Bundle createBundle(String request) {
		Bundle bundle = new Bundle();
		bundle.putString("BILLING_REQUEST", request);
		bundle.putInt("API_VERSION", 1);
		bundle.putString("PACKAGE_NAME", this.service.getPackageName());
		return bundle;
	}
	
	public int getStartId() {
		return this.startId;
	}
	
	protected void onRemoteFailure(RemoteException e) {
		// Dropping the shared binder makes later sendRequest calls return false, so those requests
		// go back through binding.
		BillingService.billingService = null;
	}
	
	protected void onResponse(BillingResponse responseCode) {
	}
	
	public boolean schedule() {
		if(!this.sendRequest()) {
			// Returns false only when binding cannot start; a queued request still counts as
			// scheduled.
			if(this.service.bindBillingService()) {
				BillingService.pendingRequests.add(this);
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	public boolean sendRequest() {
		if(BillingService.billingService != null) {
			try {
				this.requestId = this.sendToService();
				if(this.requestId >= 0L) {
					BillingService.requestsById.put(this.requestId, this);
				}
				
				return true;
			} catch (RemoteException e) {
				this.onRemoteFailure(e);
			}
		}
		
		return false;
	}
	
	protected abstract long sendToService() throws RemoteException;
}
