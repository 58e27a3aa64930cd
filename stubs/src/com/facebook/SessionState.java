/* Stand-in for the Facebook SDK's SessionState: the states its callers test. */
package com.facebook;

public enum SessionState {
	/**
	 * Fewer states than the SDK, which also has CREATED, CREATED_TOKEN_LOADED and OPENING.
	 */
	OPENED, OPENED_TOKEN_UPDATED, CLOSED, CLOSED_LOGIN_FAILED
}
