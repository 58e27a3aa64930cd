/*
 * Publishes the message to the user's Facebook feed after login. onStart posts to me/feed when the
 * active session already holds publish_stream. Otherwise it reopens the cached session, registers
 * a FacebookPermissionCallback and asks for that permission. That callback later calls
 * postToFacebook, which leads back here. onStop and onError show the no-connection and
 * failed-request toasts that loginToFacebook's checks lead to.
 */
package com.pelleza.bekobbl.activities;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.NewPermissionsRequest;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.StateListener;

import java.util.Arrays;
import java.util.List;

class FacebookPublishAction implements StateListener {
    final SocialPostActivity activity;
    private final String message;

    FacebookPublishAction(final SocialPostActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onStart() {
        if (activity.isFinishing()) {
            return;
        }

        // Show a progress dialog and execute the request
        activity.showMessage(R.string.progressDialog_ExecutingRequest);

        // Check if the publish permission has already been granted
        final List<String> permissions = Arrays.asList("publish_stream");
        // If the session reports null permissions, publishing counts as not granted and the
        // permission request path runs.
        final boolean hasPublishPermission = Session.getActiveSession().getPermissions() != null && Session.getActiveSession().getPermissions().containsAll(permissions);

        if (hasPublishPermission) {
            // Build the request bundle
            final Bundle params = new Bundle();
            params.putString("caption", activity.getString(R.string.lblFacebookInvite_Caption));
            params.putString("description", activity.getString(R.string.lblFacebookInvite_Description));
            params.putString("link", "http://www.league-app.example");
            params.putString("message", message);
            params.putString("name", activity.getString(R.string.lblFanLigaBBL));
            params.putString("picture", "http://cdn.app-vendor.example/images/icon_app.png");

            // Create and execute the request
            final Request request = new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, new FacebookFeedCallback(this));
            // The response reaches FacebookFeedCallback, which checks for an error and for a
            // non-empty id before it reports success.
            request.executeAsync();
        } else {
            // Make sure the Facebook session has been opened
            if (Session.openActiveSessionFromCache(activity) == null) {
                // Without a session reopened from cache there is nothing to request permissions
                // on, so the attempt ends with an error toast.
                activity.showRequestError();
                return;
            }

            // Create a callback to listen to the permissions request
            Session.getActiveSession().addCallback(new FacebookPermissionCallback(this, permissions, message));

            // Request publish permissions
            Session.getActiveSession().requestNewPublishPermissions(new NewPermissionsRequest(activity, permissions));
        }
    }

    @Override
    public void onStop() {
        activity.showToastMessage(R.string.toast_NoInternetConnection, null, true, true);
    }

    @Override
    public void onError() {
        activity.showToastMessage(R.string.toast_FailedExecutingRequest, null, true, true);
    }
}
