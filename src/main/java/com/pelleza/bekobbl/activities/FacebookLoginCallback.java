/*
 * Reacts to Facebook session state changes during SocialPostActivity's login and reports to the
 * StateListener it wraps. A closed or failed session clears the cached token. An opened session
 * stores the token and its expiry, shows a success toast and calls onStart, which hands control to
 * the listener's publish step.
 */
package com.pelleza.bekobbl.activities;

import android.widget.Toast;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.StateListener;
import com.pelleza.bekobbl.model2.SocialNetwork;

class FacebookLoginCallback implements StatusCallback {
    final SocialPostActivity activity;
    private final StateListener callback;

    FacebookLoginCallback(final SocialPostActivity activity, final StateListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void call(final Session session, final SessionState state, final Exception exception) {
        if (activity.isFinishing()) {
            return;
        }

        // Check if a failure occurred, the session may have been closed or failed to open
        if (state.equals(SessionState.CLOSED) || state.equals(SessionState.CLOSED_LOGIN_FAILED)) {
            // Both closed states clear the stored token, but only a failed login dismisses
            // progress and calls onError, so an ordinary close goes unreported.
            BekoBBLApplication.instance.setFacebookToken(null, null);

            if (state.equals(SessionState.CLOSED_LOGIN_FAILED)) {
                activity.dismissProgress();
                callback.onError();
            }

            return;
        }

        // Make sure the session has been opened
        if (!state.equals(SessionState.OPENED)) {
            // Intermediate states such as opening fall through here, because the session may call
            // back several times before it reaches OPENED.
            return;
        }

        // Cache the access token
        activity.dismissProgress();
        BekoBBLApplication.instance.setFacebookToken(session.getAccessToken(), session.getExpirationDate());

        // Notify the user
        activity.showToastText(activity.getString(R.string.toast_SuccessfulLinkingAccount_Format, SocialNetwork.Facebook.toString()), Toast.LENGTH_SHORT, false, true);
        callback.onStart();
    }
}
