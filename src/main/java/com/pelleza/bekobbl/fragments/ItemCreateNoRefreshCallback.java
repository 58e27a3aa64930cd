/*
 * Handles an item creation reply exactly like ItemCreateCallback, except that the second argument
 * to handleAttackResult is false. A 201 with a body goes to handleAttackResult, and a 409 with a
 * body goes to showMessageFromJson. Any other status, an empty body or bad JSON shows the failure
 * toast.
 */
package com.pelleza.bekobbl.fragments;

import android.text.TextUtils;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class ItemCreateNoRefreshCallback implements NetCallback {
    final VenueFragment owner;

    ItemCreateNoRefreshCallback(VenueFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {
        owner.showMessageText(R.string.toast_FailedExecutingRequest, null, true, true);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Once the fragment has detached, nothing runs, not even hideProgress.
        if (owner.isAttached()) {
            try {
                int status = response.getStatusCode();
                JSONObject json;
                // For example, a 201 with an empty body falls through to onFailure instead of
                // being parsed.
                if (status == 201 && !TextUtils.isEmpty(response.getBody())) {
                    json = new JSONObject(response.getBody());
                    owner.handleAttackResult(json, false);
                } else if (status == 409 && !TextUtils.isEmpty(response.getBody())) {
                    json = new JSONObject(response.getBody());
                    owner.showMessageFromJson(json);
                } else {
                    onFailure();
                }
            } catch (JSONException e) {
                onFailure();
            }
            // Reached on success and on failure alike, so the progress never stays up while
            // attached.
            owner.hideProgress();
        }
    }

    @Override
    public void onCancel() {
        owner.showMessageText(R.string.toast_NoInternetConnection, null, true, true);
    }
}
