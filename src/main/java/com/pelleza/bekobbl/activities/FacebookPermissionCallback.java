/*
 * Waits on the active Facebook session for a publish-permission request to finish. It calls
 * postToFacebook again with the saved message once all requested permissions are granted, or shows
 * a request error if the session fails.
 */
package com.pelleza.bekobbl.activities;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

import java.util.List;

class FacebookPermissionCallback implements StatusCallback {
    final FacebookPublishAction publishAction;
    private final List<String> permissions;
    private final String message;

    FacebookPermissionCallback(final FacebookPublishAction action, final List<String> permissions, final String message) {
        this.publishAction = action;
        this.permissions = permissions;
        this.message = message;
    }

    @Override
    public void call(final Session session, final SessionState state, final Exception exception) {
        // Check if a failure occurred
        if (exception != null || state.equals(SessionState.CLOSED) || state.equals(SessionState.CLOSED_LOGIN_FAILED)) {
            // Unregistering keeps later session changes from reaching this callback again.
            session.removeCallback(this);

            // Notify the user
            if (!publishAction.activity.isFinishing()) {
                publishAction.activity.showRequestError();
            }

            return;
        }

        // Other states, or a token update that still lacks a permission, leave the callback
        // registered so it can wait for the next change.
        if (state.equals(SessionState.OPENED_TOKEN_UPDATED) && session.getPermissions().containsAll(permissions)) {
            session.removeCallback(this);

            if (!publishAction.activity.isFinishing()) {
                publishAction.activity.postToFacebook(message);
            }
        }
    }
}
