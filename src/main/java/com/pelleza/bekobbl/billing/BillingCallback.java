/*
 * Base class for screen-side billing listeners. It holds the activity and checks once, by
 * reflection, whether the activity's class has a public startIntentSender method that takes an
 * IntentSender, an Intent and three ints. If that method exists, it starts the purchase flow with
 * it; if not, it sends the PendingIntent directly. Subclasses receive purchase state changes and
 * request results, and BillingDispatcher reaches them through the package-private
 * launchIntentSender and notifyPurchaseState.
 */
package com.pelleza.bekobbl.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.pelleza.bekobbl.activities.BaseActivity;
import com.pelleza.bekobbl.model2.BillingResponse;
import com.pelleza.bekobbl.model2.Product;
import com.pelleza.bekobbl.model2.PurchaseState;

import java.lang.reflect.Method;

public abstract class BillingCallback {
	protected final BaseActivity activity;
	private Method startIntentSenderMethod;
	/**
	 * Reused for every reflective call; each launch overwrites all five slots before invoking.
	 */
	private Object[] argsBuffer;
	@SuppressWarnings("rawtypes")
	private static final Class[] startIntentSenderParams;
	
	static  {
		@SuppressWarnings("rawtypes")
		Class[] p = new Class[] {IntentSender.class, Intent.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
		startIntentSenderParams = p;
	}
	
	public BillingCallback(BaseActivity activity) {
		this.argsBuffer = new Object[5];
		this.activity = activity;
		// The method is resolved once here; a null result makes launchIntentSender use
		// PendingIntent.send instead.
		this.resolveStartIntentSender();
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private void resolveStartIntentSender() {
		try {
			Class activityClass = this.activity.getClass();
			this.startIntentSenderMethod = activityClass.getMethod("startIntentSender", startIntentSenderParams);
		} catch (SecurityException e) {
			this.startIntentSenderMethod = null;
		} catch (NoSuchMethodException e) {
			this.startIntentSenderMethod = null;
		}
		
	}
	
	void launchIntentSender(PendingIntent pendingIntent, Intent fillIntent) {
		if(this.startIntentSenderMethod != null) {
			try {
				this.argsBuffer[0] = pendingIntent.getIntentSender();
				this.argsBuffer[1] = fillIntent;
				// These three ints are the flagsMask, flagsValues and extraFlags of
				// Activity.startIntentSender; all are zero, so no intent flags change.
				this.argsBuffer[2] = Integer.valueOf(0);
				this.argsBuffer[3] = Integer.valueOf(0);
				this.argsBuffer[4] = Integer.valueOf(0);
				this.startIntentSenderMethod.invoke(this.activity, this.argsBuffer);
			} catch (Exception e) {
			}
		} else {
			try {
				// Fallback path: sends the PendingIntent with result code 0 and the fill-in
				// intent, using the activity as the context.
				pendingIntent.send(this.activity, 0, fillIntent);
			} catch (PendingIntent.CanceledException e) {
			}
		}
		
	}
	
	public abstract void onPurchaseStateChanged(Product item, PurchaseState state);
	
	void notifyPurchaseState(Product itemId, PurchaseState state) {
		this.onPurchaseStateChanged(itemId, state);
	}
	
	public abstract void onRequestResult(RequestPurchaseRequest request, BillingResponse response);
}
