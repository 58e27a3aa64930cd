package com.pelleza.bekobbl.activities;

import android.text.TextUtils;

import com.facebook.Request.Callback;
import com.facebook.Response;

/**
 * Handles the result of the me/feed POST. Success needs no error, a graph object, and a non-empty
 * string id.
 */
class FacebookFeedCallback implements Callback {
    final FacebookPublishAction publishAction;

    FacebookFeedCallback(final FacebookPublishAction action) {
        this.publishAction = action;
    }

    @Override
    public void onCompleted(final Response response) {
        // Make sure the activity did not terminate while waiting for the response
        if (publishAction.activity.isFinishing()) {
            return;
        }

        // Check if a failure occurred
        if (response.getError() != null || response.getGraphObject() == null) {
            publishAction.activity.showRequestError();
            return;
        }

        // Make sure a feed item was created
        final Object feedId = response.getGraphObject().getProperty("id");

        // A null, non-string or empty id counts as a failure even when the response has no error.
        if (feedId == null || !(feedId instanceof String) || TextUtils.isEmpty((String) feedId)) {
            publishAction.activity.showRequestError();
            return;
        }

        publishAction.activity.onFacebookPostCreated((String) feedId);
    }
}
