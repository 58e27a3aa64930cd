/*
 * Wraps one pooled Apache HttpClient that the application's requests share. execute runs a request
 * on the calling thread and returns null for every failure. executeAsync checks connectivity and
 * hands the request to an ApiRequestTask, which calls execute in the background and reports
 * through a NetCallback. After shutdown the client is gone, and both paths report failure.
 */
package com.pelleza.bekobbl.net;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.model2.ConnectivityUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class ApiClient {
	
	private ThreadSafeClientConnManager connManager = null;
	private DefaultHttpClient httpClient = null;
	
	public ApiClient() {
		// connection manager config
		HttpParams params = new BasicHttpParams();
		// Allows up to 10 connections overall and per route, and a request waits at most 15
		// seconds for a free pooled connection.
		ConnManagerParams.setMaxTotalConnections(params, 10);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
		ConnManagerParams.setTimeout(params, 15000);
		
		// connection config
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		// Connecting and each socket read time out after 15 seconds.
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // Turns off Expect: 100-continue, so request bodies go out with the headers without
        // waiting for an interim reply.
        params.setBooleanParameter("http.protocol.expect-continue", false);
        
        // connection scheme
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        // Uses the library's browser-compatible hostname checking for https connections.
        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        
        // connection manager and client
		connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
		// A pooled manager built for concurrent use, so several background tasks can share this
		// client.
		httpClient = new DefaultHttpClient(connManager, params);
	}
	
	/* Public
	 **************************** */

	public HttpResponse execute(HttpRequestBase request) {
		HttpResponse httpResponse = null;
		
		// When offline, or after shutdown, the request is never sent and null comes back.
		if ((httpClient != null) && (ConnectivityUtils.isConnected(BekoBBLApplication.instance))) {
			try {
				httpResponse = httpClient.execute(request);
			}
			catch (ClientProtocolException exp) {
				/* do nothing */
			}
			catch (IOException exp) {
				/* do nothing */
			}
			catch (NullPointerException exp) {
				/* do nothing */
			}
		}
		
		// Null covers being offline, being shut down and every caught exception, so callers cannot
		// tell these cases apart.
		return httpResponse;
	}
	
	public void shutdown() {
		if (connManager != null) {
			connManager.shutdown();
		}
		// Nulling the client makes later execute calls return null and makes executeAsync report
		// onFailure.
		httpClient = null;
	}
	
	public void executeAsync(HttpRequestBase request, NetCallback callback) {
		if (!ConnectivityUtils.isConnected(BekoBBLApplication.instance)) {
			// Being offline is reported at once, on the caller's thread, as onCancel rather than
			// onFailure, and no task starts.
			callback.onCancel();
		}
		else if (httpClient == null) {
			callback.onFailure();
		}
		else {
			new ApiRequestTask(this, callback).execute(new HttpRequestBase[]{request});
		}
	}

}
