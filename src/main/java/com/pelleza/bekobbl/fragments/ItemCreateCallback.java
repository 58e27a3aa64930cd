/*
 * Handles the reply to an item creation request for VenueFragment. A 201 with a body is parsed and
 * passed to handleAttackResult with true, and a 409 with a body is shown through
 * showMessageFromJson. Any other status, or an empty body, shows the failure toast.
 */
package com.pelleza.bekobbl.fragments;

import android.text.TextUtils;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class ItemCreateCallback implements NetCallback {
    final VenueFragment owner;

    ItemCreateCallback(VenueFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {
        owner.showMessageText(R.string.toast_FailedExecutingRequest, null, true, true);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // A reply that arrives after the fragment has detached is dropped, and hideProgress is
        // skipped too.
        if (owner.isAttached()) {
            try {
                int status = response.getStatusCode();
                JSONObject json;
                if (status == 201 && !TextUtils.isEmpty(response.getBody())) {
                    json = new JSONObject(response.getBody());
                    owner.handleAttackResult(json, true);
                } else if (status == 409 && !TextUtils.isEmpty(response.getBody())) {
                    json = new JSONObject(response.getBody());
                    owner.showMessageFromJson(json);
                } else {
                    onFailure();
                }
            } catch (JSONException e) {
                onFailure();
            }
            // Runs after every outcome above, so the progress is dismissed even after a failure
            // toast.
            owner.hideProgress();
        }
    }

    @Override
    public void onCancel() {
        owner.showMessageText(R.string.toast_NoInternetConnection, null, true, true);
    }
}
