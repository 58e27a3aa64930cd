/*
 * Background task that runs one request through ApiClient.execute off the main thread and turns
 * the reply into an ApiResponse. onPostExecute then delivers it to the NetCallback on the main
 * thread.
 */
package com.pelleza.bekobbl.net;

import android.os.AsyncTask;

import com.pelleza.bekobbl.listeners.NetCallback;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

public class ApiRequestTask extends AsyncTask {
	
	private ApiClient client = null;
	private NetCallback callback = null;

	public ApiRequestTask(ApiClient client, NetCallback callback) {
		this.client = client;
		this.callback = callback;
	}
	
	/* Protected
	 **************************** */
	
	protected ApiResponse executeRequest(HttpRequestBase... request) {
		ApiResponse output = null;
		
		// Only the first request passed in is used.
		HttpResponse httpResponse = client.execute(request[0]);
		if (httpResponse != null) {
			StatusLine sl = httpResponse.getStatusLine();
			if (sl != null) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					try {
						int statusCode = sl.getStatusCode();
						// The body is decoded as UTF-8 when the response names no charset.
						// consumeContent then releases the connection back to the pool.
						String body = EntityUtils.toString(entity, "UTF-8");
						entity.consumeContent();
						// Any status, including error codes, becomes a response, so callers must
						// check the status code.
						output = new ApiResponse(statusCode, body);
					}
					catch (IOException exp) {
						/* do nothing */
					}
				}
			}
		}
		
		return output;
	}
	
	protected void deliver(ApiResponse response) {
		if (callback != null) {
			// A null response becomes onFailure. That covers no reply, no status line, no body or
			// a read error.
			if (response != null) callback.onResponse(response);
			else callback.onFailure();
		}
	}
	
	/* Overrides
	 **************************** */
	
	@Override
	protected Object doInBackground(Object... request) {
		return executeRequest((HttpRequestBase[])request);
	}

	@Override
	protected void onPostExecute(Object response) {
		deliver((ApiResponse)response);
	}

}
