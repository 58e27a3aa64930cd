/*
 * Decides whether to send install and in-app purchase postbacks, keeping its state in the same
 * private preferences file that holds the device id. Each track call builds a DeviceIdFactory for
 * the id, reads a sent flag, and if it is absent hands a URL to a PostbackTask, which writes the
 * flag back through saveString once the server confirms. Until that confirmation, every call sends
 * again.
 */
package com.evtelin.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 *
 * <p>
 * Main class to interact with Tracking and affiliate network servers
 * instanciate this in your application to start tracking
 *
 */
public class PostbackTracker {
	private Context context;
	
	
	public PostbackTracker(Context context) 
	{
		this.context = context;
	}
	
	
	
	/**
	 * Builds the postback URL for an app install or, if inAppCode is set,
	 * for an in-app purchase and sends it in the background.
	 */
	private void sendPostback(String offerCode, String deviceID, String inAppCode, String amount) 
	{	
		Log.v("AffiliateTracker","sendPostbackURL(offerCode="+offerCode+", deviceId="+deviceID+", inAppPurchaseId="+inAppCode+", saleAmount="+amount+")");
		
		String postbackUrl = null;
		if (inAppCode == null) {
			// replace throws NullPointerException on a null replacement, so offerCode and
			// deviceID, and amount for purchases, must be non-null.
			postbackUrl = "http://tracking.affiliate.example/<offer_code>?device_id=<device_id>".replace("<offer_code>", offerCode).replace("<device_id>", deviceID);
		} else {
			postbackUrl = "http://tracking.affiliate.example/<offer_code>?amount=<amount>&device_id=<device_id>".replace("<offer_code>", offerCode).replace("<device_id>", deviceID).replace("<amount>", amount);
		}
		Log.v("AffiliateTracker","postbackUrl = "+postbackUrl);
		
		//send the URL request to the server
		PostbackTask   connectionTask = new PostbackTask(this, inAppCode);
		// Returns at once, before any confirmation, so the callers' status strings only report
		// that a request was started.
		connectionTask.execute(new String[]{postbackUrl});
	}
	
	
	/**
	 * Package-private so PostbackTask can set flags; commit blocks until written and returns false
	 * on failure.
	 */
	final boolean saveString(String key, String value) 
	{
		return getPreferences().edit().putString(key, value).commit();
	}
	
	
	private String getString(String key) {
		return getPreferences().getString(key,null);
	}

	
	public SharedPreferences getPreferences()
	{
		// The same name the track methods pass to DeviceIdFactory, so the id keys, counter and
		// sent flags share one file.
		return context.getSharedPreferences("kma_prefs", Context.MODE_PRIVATE);
	}

	
	/**
	 * Counts the app starts and sends the install postback until it has been confirmed.
	 *
	 * @return a status message
	 */
	public String trackAppStart(String campaignCode) 
	{	
      DeviceIdentity deviceIdentity = new DeviceIdFactory(context, "kma_prefs").getDeviceId();
      String textMessage = null;
      String appInstallMessageSent = getString("KMA_appInstallMessageSent");
			
      String appStarted = getString("KMA_appStarted");
			
			int appStartedInt = 0;
			
			if (appStarted != null) {
				// Throws NumberFormatException if the stored count is not a number. On first run
				// null gives 0, incremented and saved as "1".
				appStartedInt = Integer.parseInt(appStarted);
				
			} else {
				
				Log.v("AffiliateTracker","THIS IS THE FIRST START OF THE APP!!!");
			}
			
			appStartedInt ++;
			
			// Saved before the sent check, so every call increments the count whether or not a
			// postback follows.
			saveString("KMA_appStarted","" + appStartedInt);			
					
			// Compared ignoring case, while trackInAppPurchase requires exactly "Y"; PostbackTask
			// always writes "Y".
			if (appInstallMessageSent != null && appInstallMessageSent.equalsIgnoreCase("Y")) {
				
				Log.v("AffiliateTracker","appInstall-Message was already sent");
				
				textMessage = "App used: " + appStartedInt + " times ...";
				
				
			} else {
			
				// A null purchase id makes the task set KMA_appInstallMessageSent on success.
				sendPostback(campaignCode,deviceIdentity.getId(),null,null);
				
				textMessage = "App used: " + appStartedInt + " times ... PostbackRequest sent to affiliate-server...";
				
			}
			
			return textMessage;
		
	}



	
	/**
	 * Sends the postback for an in-app purchase unless it has already been confirmed.
	 *
	 * @return a status message
	 */
	public String trackInAppPurchase(String campaignCode, String id,String amount) {
	      DeviceIdentity deviceIdentity = new DeviceIdFactory(context, "kma_prefs").getDeviceId();
	      String textMessage = null;
	      // One key per purchase id: id "gold" reads KMA_inAppInstall_gold, the same key
	      // PostbackTask writes for it.
	      String inAppMessageSent = getString("KMA_inAppInstall_"+id);
		   
			
				if (inAppMessageSent != null && inAppMessageSent.equals("Y")) {
					textMessage = "PostbackRequest for InAppPurchase '"+id+"' has already been sent to affiliate-server...";
					
				} else {
					
					sendPostback(campaignCode,deviceIdentity.getId(),id,amount);
					
					textMessage = "PostbackRequest for InAppPurchase '"+id+"' was sent to affiliate-server...";
					
				}
				
				return textMessage;
			
		}

}
