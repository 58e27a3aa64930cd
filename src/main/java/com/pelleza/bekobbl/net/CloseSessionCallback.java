package com.pelleza.bekobbl.net;

import com.pelleza.bekobbl.listeners.NetCallback;

class CloseSessionCallback implements NetCallback {
	
	private final boolean onFailure;
	private final long sessionId;
	
	CloseSessionCallback(boolean onFailure, long sessionId) {
		this.onFailure = onFailure;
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
		if (onFailure) {
			ApiRequests.closeAndroidSession(sessionId, false);
		}
	}
	
}
