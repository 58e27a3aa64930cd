/*
 * Handles the server's reply to a spy venue action on behalf of a VenueFragment. A 200 or 201
 * reply with a body is parsed and passed to handleOpponentVenue. A 409 reply with a body shows the
 * server's message. Any other reply, and any JSON error, falls back to the failure toast. onCancel
 * shows the no-connection toast instead.
 */
package com.pelleza.bekobbl.fragments;

import android.text.TextUtils;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** A {@link NetCallback} for handling the spy request.
 * On success, shows the opponent's units in the grid. On a conflict,
 * shows the server's message; otherwise reports the failure to the user.
 */
class ExecuteRequestCallback implements NetCallback {
    final VenueFragment venueFragment;

    ExecuteRequestCallback(VenueFragment venueFragment) {
        this.venueFragment = venueFragment;
    }

    @Override
    public void onFailure() {
        venueFragment.showMessageText(R.string.toast_FailedExecutingRequest, null, true, true);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        // Returns before touching any views when the fragment is detached, so hideProgress is
        // skipped in that case too.
        if (!venueFragment.isAttached())
            return;
        try {
            int responseCode = apiResponse.getStatusCode();
            // A success code with an empty body is not parsed; it falls through to onFailure.
            if ((responseCode == 200 || responseCode == 201) && !TextUtils.isEmpty(apiResponse.getBody())) {
                JSONObject postResponse = new JSONObject(apiResponse.getBody());
                venueFragment.handleOpponentVenue(postResponse);
            } else if (responseCode == 409 && !TextUtils.isEmpty(apiResponse.getBody())) {
                JSONObject postResponse = new JSONObject(apiResponse.getBody());
                venueFragment.showMessageFromJson(postResponse);
            } else {
                onFailure();
            }
        } catch (JSONException jsonEx) {
            // Also catches a missing "venue", "user" or "message" key thrown from the fragment's
            // handlers.
            onFailure();
        }
        venueFragment.hideProgress();
    }

    @Override
    public void onCancel() {
        venueFragment.showMessageText(R.string.toast_NoInternetConnection, null, true, true);
    }
}
