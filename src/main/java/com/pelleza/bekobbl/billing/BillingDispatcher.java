/*
 * Static relay between the billing classes and whichever BillingCallback is registered. Every
 * method is synchronized on the class, and while no handler is set each call does nothing.
 */
package com.pelleza.bekobbl.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelleza.bekobbl.model2.BillingResponse;
import com.pelleza.bekobbl.model2.Product;
import com.pelleza.bekobbl.model2.PurchaseState;

public class BillingDispatcher {
	private static BillingCallback handler;
	
	public static synchronized void launchPendingIntent(PendingIntent pendingIntent, Intent fillIntent) {
		if(handler != null) {
			handler.launchIntentSender(pendingIntent, fillIntent);
		}
		
	}
	
	public static synchronized void dispatchRequestResult(Context context, RequestPurchaseRequest request, BillingResponse result) {
		if(handler != null) {
			handler.onRequestResult(request, result);
		}
		
	}
	
	public static synchronized void setHandler(BillingCallback callback) {
		handler = callback;
	}
	
	public static synchronized void dispatchPurchaseState(Product itemId, PurchaseState state) {
		if(handler != null) {
			handler.notifyPurchaseState(itemId, state);
		}
		
	}
	
	/**
	 * Clears the registered handler whatever callback is passed, because the argument is never
	 * compared with it.
	 */
	public static synchronized void clearHandler(BillingCallback callback) {
		handler = null;
	}
}
