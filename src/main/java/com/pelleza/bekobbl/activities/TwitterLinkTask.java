/*
 * Runs one twitter4j OAuth step on AsyncTask's background thread and hands the outcome to the
 * activity on the main thread. onTwitterResult therefore gets a RequestToken, an access token or
 * null through one Object parameter.
 */
package com.pelleza.bekobbl.activities;

import android.os.AsyncTask;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

/**
 * Without a verifier it asks for a request token; with one it trades the request token for the
 * access token, which twitter keeps. A failure gives null.
 */
class TwitterLinkTask extends AsyncTask {
    /**
     * Held until onPostExecute calls back into it.
     */
    final LinkSocialNetworkAccountActivity activity;
    private final Twitter twitter;
    private final RequestToken requestToken;
    private final String verifier;

    TwitterLinkTask(LinkSocialNetworkAccountActivity activity, Twitter twitter, RequestToken requestToken, String verifier) {
        this.activity = activity;
        this.twitter = twitter;
        this.requestToken = requestToken;
        this.verifier = verifier;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (verifier == null) {
                // The callback URL is the activity's static twitterCallback, so it is the same for
                // every link attempt.
                return twitter.getOAuthRequestToken(LinkSocialNetworkAccountActivity.twitterCallback);
            }
            // requestToken must be the one from the first step, since the verifier belongs to that
            // token.
            return twitter.getOAuthAccessToken(requestToken, verifier);
        } catch (TwitterException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.onTwitterResult(result);
    }
}
