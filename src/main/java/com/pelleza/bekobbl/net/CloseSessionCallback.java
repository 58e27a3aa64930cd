/*
 * Handles the reply to a session close. A non-200 status counts as failure, and a failure triggers
 * one more close attempt only when retrying was allowed.
 */
package com.pelleza.bekobbl.net;

import com.pelleza.bekobbl.listeners.NetCallback;

class CloseSessionCallback implements NetCallback {
	
	private final boolean retryOnFailure;
	private final long sessionId;
	
	CloseSessionCallback(boolean retryOnFailure, long sessionId) {
		this.retryOnFailure = retryOnFailure;
		this.sessionId = sessionId;
	}

	@Override
	public void onCancel() {}

	@Override
	public void onResponse(ApiResponse response) {
		if (response.getStatusCode() != 200) {
			onFailure();
		}
	}

	@Override
	public void onFailure() {
		if (retryOnFailure) {
			// The retry passes false, so it never retries again.
			ApiRequests.closeAndroidSession(sessionId, false);
		}
	}
	
}
