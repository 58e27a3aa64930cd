/* Stand-in for the Facebook SDK's Session: there is no login screen, so a session opens at once
 * with a token made here, and requested publish permissions are granted. Callbacks run on the
 * main thread. */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Session {
	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
	private static Session activeSession;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private AccessToken token;
	private SessionState state;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	private Session(AccessToken token, StatusCallback callback) {
		this.token = token;
		if (callback != null) {
			callbacks.add(callback);
		}
		activeSession = this;
		// Opens at once, so callbacks get OPENED only, where the SDK's pass through OPENING first.
		setState(SessionState.OPENED);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// allowLoginUI is ignored; the SDK returns null when login would need UI that is not
		// allowed.
		AccessToken token = new AccessToken("standin-" + UUID.randomUUID(), new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS), null);
		return new Session(token, callback);
	}

	public static Session openActiveSessionWithAccessToken(Context context, AccessToken token, StatusCallback callback) {
		return new Session(token, callback);
	}

	/* Only the open active session is cached; a closed one has cleared its token. */
	public static Session openActiveSessionFromCache(Context context) {
		return activeSession != null && activeSession.state != SessionState.CLOSED ? activeSession : null;
	}

	private void setState(final SessionState newState) {
		state = newState;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			main.post(new Runnable() {
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public List<String> getPermissions() {
		return token == null ? null : token.permissions;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		for (String permission : request.permissions) {
			if (!token.permissions.contains(permission)) {
				token.permissions.add(permission);
			}
		}
		setState(SessionState.OPENED_TOKEN_UPDATED);
	}

	/* No login activity is ever started, so no result is ours. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		token = null;
		setState(SessionState.CLOSED);
	}

	public String getAccessToken() {
		return token == null ? null : token.token;
	}

	public Date getExpirationDate() {
		return token == null ? null : token.expires;
	}
}
