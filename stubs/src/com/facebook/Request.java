/* Stand-in for the Facebook SDK's Request: sends the params, form-encoded with the session's
 * token, to the Graph API in a background thread and answers on the main thread. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Request {
	private final Session session;
	private final String graphPath;
	private final Bundle params;
	private final HttpMethod method;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public Request(Session session, String graphPath, Bundle params, HttpMethod method, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.params = params;
		this.method = method;
		this.callback = callback;
	}

	/**
	 * Returns nothing, where the SDK returns the RequestAsyncTask it starts.
	 */
	public void executeAsync() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final Response response = execute();
				main.post(new Runnable() {
					public void run() {
						// A null callback is not skipped here, unlike the SDK.
						callback.onCompleted(response);
					}
				});
			}
		}).start();
	}

	private Response execute() {
		try {
			StringBuilder form = new StringBuilder();
			if (session != null && session.getAccessToken() != null) {
				form.append("access_token=").append(URLEncoder.encode(session.getAccessToken(), "UTF-8"));
			}
			// Null params end in an error Response here; the SDK takes them as empty.
			for (String key : params.keySet()) {
				form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8"))
						.append('=').append(URLEncoder.encode(params.getString(key), "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("https://graph.facebook.com/" + graphPath).openConnection();
			c.setRequestMethod(method.name());
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = c.getResponseCode();
			if (status >= 400) {
				return new Response(null, new FacebookRequestError("HTTP " + status));
			}
			String body;
			try (InputStream in = c.getInputStream()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			JSONObject json = new JSONObject(body);
			if (json.has("error")) {
				return new Response(null, new FacebookRequestError(json.get("error").toString()));
			}
			return new Response(new GraphObject(json), null);
		} catch (Exception e) {
			return new Response(null, new FacebookRequestError(e.toString()));
		}
	}
}
