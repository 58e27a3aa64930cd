/*
 * Passes every billing broadcast it gets on to BillingService through startService, so the work is
 * done in the service and not in the short onReceive.
 */
package com.pelleza.bekobbl.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelleza.bekobbl.model2.BillingConstants;

/**
 * Hands the market's broadcasts to BillingService as start intents. A notification asks for the
 * purchase information it names.
 */
public class BillingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, BillingService.class);
		// For IN_APP_NOTIFY only the notification_id extra goes along, under
		// BillingConstants.getPurchaseInformationAction. Every other action is passed through with
		// all its extras.
		if ("com.android.vending.billing.IN_APP_NOTIFY".equals(intent.getAction())) {
			serviceIntent.setAction(BillingConstants.getPurchaseInformationAction);
			serviceIntent.putExtra("notification_id", intent.getStringExtra("notification_id"));
		} else {
			serviceIntent.setAction(intent.getAction());
			serviceIntent.putExtras(intent);
		}
		context.startService(serviceIntent);
	}
}
