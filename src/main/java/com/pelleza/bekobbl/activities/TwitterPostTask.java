/*
 * Posts a Twitter status on a background thread. doInBackground returns null on success or error
 * text on failure, and onPostExecute turns that into a success toast or a failed-request toast
 * that carries the text.
 */
package com.pelleza.bekobbl.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelleza.bekobbl.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;

class TwitterPostTask extends AsyncTask {
    final SocialPostActivity activity;
    private final Twitter twitter;

    TwitterPostTask(final SocialPostActivity activity, final Twitter twitter) {
        this.activity = activity;
        this.twitter = twitter;
    }

    protected String sendStatus(final String... message) {
        try {
            // Send the message update
            if (message.length > 0 && twitter.updateStatus(message[0]) != null) {
                return null;
            }
        } catch (final TwitterException e) {
            if (e.getErrorMessage() != null) {
                return e.getErrorMessage();
            }
        }

        // The empty string marks a failure with no detail: an empty argument array, a null status
        // or an exception without a message. Only null counts as success.
        return "";
    }

    @Override
    protected Object doInBackground(final Object... data) {
        // The cast holds because postToTwitter passes a String[], which arrives here as the
        // varargs array itself.
        return sendStatus((String[]) data);
    }

    protected void onStatusSent(final String errorMessage) {
        if (!activity.isFinishing()) {
            if (errorMessage == null) {
                activity.dismissProgress();
                activity.showToast(R.string.toast_SuccessfulMessagePosted, Toast.LENGTH_SHORT, false, true);
            } else {
                // An empty error text still takes this branch, because it is not null.
                activity.showToastMessage(R.string.toast_FailedExecutingRequest, errorMessage, true, true);
            }
        }
    }

    @Override
    protected void onPostExecute(final Object errorMessage) {
        onStatusSent((String) errorMessage);
    }
}
