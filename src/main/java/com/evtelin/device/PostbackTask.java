/*
 * Runs the GET requests for one postback off the main thread and records the server's confirmation
 * in the owning tracker's preferences. execute hands URL strings to doInBackground, which calls
 * sendRequests; the last response reaches onPostExecute on the main thread, where handleResponse
 * reads the body and picks the flag key by whether a purchase id was given. PostbackTracker checks
 * that flag before sending again.
 */
package com.evtelin.device;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

// Sends the postback requests in the background and marks the postback as sent
// when the server answers with success=true
class PostbackTask extends 	AsyncTask {
		/**
		 * Null for an install postback; otherwise it names the per-purchase flag key.
		 */
		private String purchaseId;
		final PostbackTracker owner;

		protected PostbackTask(PostbackTracker owner, String purchaseId) {
			this.owner = owner;
			this.purchaseId = purchaseId;
		}
		
		
		/**
		 * Lines are joined without separators, so line breaks are dropped; on a read error it
		 * returns what was read so far, possibly the empty string.
		 */
		private String readEntity(HttpEntity iEntity)
		{
			String code = "";
			try {
				BufferedReader buf = new BufferedReader(new InputStreamReader(iEntity.getContent()), 8192);
				String line = null;
				while ((line = buf.readLine())!=null)
				{
					code += line;
				}
				
			}catch (Exception e) {
				Log.v("AffiliateTracker","error processing entity " + e.getMessage());
			}
			return code;
		}
		
		
		/**
		 * URIs are tried in order and only the last response is returned; a failed execute keeps
		 * the previous value, so null means no request got a response.
		 */
		protected HttpResponse sendRequests(String... uris) {
			//set a timeout parameter
			HttpClient client = new DefaultHttpClient();
			final HttpParams params = client.getParams();
			// Only the socket read timeout, 10000 ms, is set on this client.
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpResponse response = null;
			
			for (String uri : uris) {
				try {
					response = client.execute(new HttpGet(uri));
					// Read here, off the main thread, which also frees the connection
					response.setEntity(new BufferedHttpEntity(response.getEntity()));
				}
				catch (Exception e) {
					Log.v("AffiliateTracker","Exception while getting url " + uri);
				}
			}
			// The returned entity stays readable after shutdown because it was buffered in memory
			// above.
			client.getConnectionManager().shutdown();
			return response;
		}

		
		protected void handleResponse(HttpResponse iResponse) {
			if (null != iResponse && iResponse.getEntity() != null) {
				String body =readEntity(iResponse.getEntity());
				Log.v("AffiliateTracker","response: "+body+" -- isInAppPurchase="+ (purchaseId!=null));
				// A substring match, so the marker may sit anywhere in the body; any other body
				// leaves the flag unset and a later track call sends again.
				if (body.contains("success=true")) {
					
					if (purchaseId == null) {
					
						owner.saveString("KMA_appInstallMessageSent", "Y");

					} else {
					
						owner.saveString("KMA_inAppInstall_"+purchaseId,"Y");
					}
					
				}
			}
			
		}
		
		
		protected void reportProgress(Integer... progress) {
			Log.v("AffiliateTracker","ProgressUpdate "+progress[0]);
		}
		
		@Override
		protected Object doInBackground(Object[] params) {
		// The varargs array from execute must be a String[], as PostbackTracker passes; any other
		// array type throws ClassCastException here.
		return sendRequests((String[])params);
	}

		
		@Override
		protected void onPostExecute(Object result) {
			handleResponse((HttpResponse) result);
		}
		
		
		@Override
		protected void onProgressUpdate(Object[] values) {
			reportProgress((Integer[])values);
		}		
		
	}
