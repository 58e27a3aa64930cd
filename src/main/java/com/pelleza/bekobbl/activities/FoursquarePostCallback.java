/*
 * Handles the outcome of the Foursquare check-in started by SocialPostActivity.postToFoursquare.
 * It shows a success toast on status 200 and a failure or no-connection toast otherwise, and does
 * nothing once the activity is finishing.
 */
package com.pelleza.bekobbl.activities;

import android.widget.Toast;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.net.ApiResponse;
import com.pelleza.bekobbl.listeners.NetCallback;

class FoursquarePostCallback implements NetCallback {
    final SocialPostActivity activity;

    FoursquarePostCallback(final SocialPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        if (!activity.isFinishing()) {
            activity.showToastMessage(R.string.toast_NoInternetConnection, null, true, true);
        }
    }

    @Override
    public void onFailure() {
        if (!activity.isFinishing()) {
            activity.showToastMessage(R.string.toast_FailedExecutingRequest, null, true, true);
        }
    }

    @Override
    public void onResponse(final ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }

        // If the status code is 200 it means the request was completed successfully
        if (response.getStatusCode() == 200) {
            activity.dismissProgress();
            activity.showToast(R.string.toast_SuccessfulMessagePosted, Toast.LENGTH_SHORT, false, true);
        } else {
            // Any other status, such as 400 or 500, goes through onFailure and gets the same
            // failed-request toast.
            onFailure();
        }
    }
}
