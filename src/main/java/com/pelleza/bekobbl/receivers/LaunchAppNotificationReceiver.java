/*
 * On each broadcast, posts an auto-cancelling notification whose tap opens IntroActivity. The
 * notification id and pending-intent request code are fixed, so a repeated broadcast replaces the
 * existing notification instead of adding another.
 */
package com.pelleza.bekobbl.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.activities.IntroActivity;

/**
 * Posts a notification that launches the app
 *
 */
public class LaunchAppNotificationReceiver extends BroadcastReceiver {

	/**
	 * getNotification is deprecated in favour of build, which is why this method suppresses
	 * deprecation warnings.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Set up pending intent
		Intent launchAppIntent = new Intent(context, IntroActivity.class);
		// NEW_TASK is required when starting an activity from a non-activity context; with
		// CLEAR_TASK the target task is emptied so IntroActivity starts fresh.
		launchAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// Request code 2 with FLAG_UPDATE_CURRENT reuses any matching pending intent and refreshes
		// its extras.
		PendingIntent invokeApp = PendingIntent
				.getActivity(context, 2, launchAppIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		// Define notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder
				.setAutoCancel(true)
				.setContentIntent(invokeApp)
				.setContentTitle(context.getString(R.string.lblFanLigaBBL))
				.setContentText(
						context.getString(R.string.lblNotification_ContentText))
				.setSmallIcon(R.drawable.icon_bekobbl)
				.setTicker(
						context.getString(R.string.lblNotification_TickerText));
		Notification notification = builder.getNotification();

		// Fire it
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				1, notification);
	}
}
