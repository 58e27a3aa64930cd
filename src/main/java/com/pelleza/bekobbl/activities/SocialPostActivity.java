package com.pelleza.bekobbl.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.Session;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.listeners.StateListener;
import com.pelleza.bekobbl.model2.ConnectivityUtils;
import com.pelleza.bekobbl.model2.SocialNetwork;

import java.util.Date;

import twitter4j.Twitter;

/**
 * Base for screens that post to Facebook, Twitter or Foursquare. When Twitter or Foursquare has no
 * stored token, it starts the link screen and resumes the post from onActivityResult.
 */
public class SocialPostActivity extends BaseActivity {
    /**
     * Opens a Facebook session and reports through callback. It calls onStop when offline and
     * onStart at once if a cached session reopens; FacebookLoginCallback handles every other
     * outcome.
     */
    private void loginToFacebook(final StateListener callback) {
        // Make sure we are connected to the internet
        if (!ConnectivityUtils.isConnected(this)) {
            callback.onStop();
            return;
        }

        // Both checks must pass. A session that exists but cannot be reopened from the cache falls
        // through to a login.
        if (Session.getActiveSession() != null && Session.openActiveSessionFromCache(this) != null) {
            // The session has been opened, invoke the callback immediately
            callback.onStart();
            return;
        }

        // Create a login callback
        final Session.StatusCallback sessionCallback = new FacebookLoginCallback(this, callback);
        // This progress message stays up until FacebookLoginCallback dismisses it when the session
        // opens or the login fails.
        showMessage(R.string.progressDialog_ExecutingRequest);

        // Retrieve the token from the preferences
        SharedPreferences prefs = BekoBBLApplication.instance.getPreferences();

        // Check if the session must be open
        if (Session.getActiveSession() == null && prefs.contains("FacebookAccessToken") && prefs.contains("FacebookAccessTokenExpires")) {
            // Create an access token from the cached values and open the session with it
            final AccessToken token = AccessToken.createFromExistingAccessToken(prefs.getString("FacebookAccessToken", ""), new Date(prefs.getLong("FacebookAccessTokenExpires", 0L)), null, null, null);
            // Runs only with no active session and both keys stored, so the 0L default is never
            // used. The expiry is read as milliseconds since the epoch.
            Session.openActiveSessionWithAccessToken(this, token, sessionCallback);
        } else {
            // Open a new session
            Session.openActiveSession(this, true, sessionCallback);
        }
    }

    /**
     * Request code 1 is the only one onActivityResult acts on. The link screen must return all
     * three extras, or the post is dropped.
     */
    private void startLinkAccountActivity(final SocialNetwork network, final String message, final String foursquareVenueId) {
        final Intent intent = new Intent(this, LinkSocialNetworkAccountActivity.class);
        intent.putExtra("foursquareVenueId", foursquareVenueId);
        intent.putExtra("message", message);
        intent.putExtra("provider", network.name());
        startActivityForResult(intent, 1);
    }

    protected void postToFoursquare(final String foursquareVenueId, final String message) {
        if (!ConnectivityUtils.isConnected(this)) {
            showToastMessage(R.string.toast_NoInternetConnection, null, true, true);
            return;
        }

        // A null or empty token sends the user to link the account first, carrying the venue and
        // message along.
        final String token = BekoBBLApplication.instance.getFoursquareToken();

        // We can't post to Foursquare unless we have an access token
        if (TextUtils.isEmpty(token)) {
            // Link the user's Foursquare account
            startLinkAccountActivity(SocialNetwork.Foursquare, message, foursquareVenueId);
        } else {
            // Show a progress dialog and execute the request
            showMessage(R.string.progressDialog_ExecutingRequest);

            // Execute the request
            ApiRequests.checkinFoursquare(foursquareVenueId, message, token, new FoursquarePostCallback(this));
        }
    }

    /**
     * feedId is the new feed item id, which FacebookFeedCallback has already checked as a
     * non-empty string.
     */
    protected void onFacebookPostCreated(final String feedId) {
        dismissProgress();
        showToast(R.string.toast_SuccessfulMessagePosted, Toast.LENGTH_SHORT, false, true);
    }

    /**
     * When publish permission is missing, FacebookPermissionCallback calls this again once it is
     * granted, so the whole flow reruns.
     */
    protected void postToFacebook(final String message) {
        // Log in to Facebook, then publish the message
        loginToFacebook(new FacebookPublishAction(this, message));
    }

    protected void showRequestError() {
        showToastMessage(R.string.toast_FailedExecutingRequest, null, true, true);
    }

    /**
     * A null Twitter instance means no linked account.
     */
    protected void postToTwitter(final String message) {
        if (!ConnectivityUtils.isConnected(this)) {
            showToastMessage(R.string.toast_NoInternetConnection, null, true, true);
            return;
        }

        // Obtain the Twitter object to use the cached access token
        final Twitter twitter = BekoBBLApplication.instance.getTwitter();

        // Make sure we are authenticated
        if (twitter == null) {
            // Link the user's Twitter account
            startLinkAccountActivity(SocialNetwork.Twitter, message, null);
        } else {
            // Show a progress dialog and execute the request
            showMessage(R.string.progressDialog_ExecutingRequest);

            // Execute the task
            new TwitterPostTask(this, twitter).execute(new String[]{message});
        }
    }

    /**
     * Every result goes to the active Facebook session first, so its login and permission dialogs
     * can finish. After that, request code 1 resumes a pending post.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data.hasExtra("foursquareVenueId") && data.hasExtra("message") && data.hasExtra("provider")) {
                    final String venueId = data.getStringExtra("foursquareVenueId");
                    final String message = data.getStringExtra("message");
                    // provider holds network.name(), so valueOf maps back to the same constant.
                    // Any other string throws IllegalArgumentException.
                    final SocialNetwork provider = SocialNetwork.valueOf(data.getStringExtra("provider"));

                    // Invoke the appropriate method
                    switch (provider) {
                        // Only Twitter and Foursquare resume here. Any other provider is ignored.
                        case Twitter:
                            postToTwitter(message);
                            break;
                        case Foursquare:
                            postToFoursquare(venueId, message);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
