/*
 * Fills a VenueFragment from a fetched venue: a 200 reply with a body is parsed into a new Venue,
 * shown with updateViews(false), and followed by refreshVenue.
 */
package com.pelleza.bekobbl.fragments;

import android.text.TextUtils;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.net.ApiResponse;
import com.pelleza.bekobbl.model.Venue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the venue from a 200 reply. Failure and cancel both call popFragment, which pops the
 * current fragment.
 */
class ProfileLoadCallback implements NetCallback {
    final VenueFragment owner;

    ProfileLoadCallback(VenueFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {
        owner.showMessageText(R.string.toast_FailedExecutingRequest, null, true, true);
        owner.popFragment();
    }

    @Override
    public void onResponse(ApiResponse response) {
        // A detached fragment ignores the reply, while onFailure and onCancel have no such check.
        if (owner.isAttached()) {
            try {
                if (response.getStatusCode() == 200 && !TextUtils.isEmpty(response.getBody())) {
                    JSONObject json = new JSONObject(response.getBody());
                    // The venue is replaced before updateViews, so the views read the new data.
                    owner.venue = new Venue(json);
                    owner.updateViews(false);
                    owner.refreshVenue();
                } else {
                    // For example, a 404, or a 200 with an empty body, lands here and pops the
                    // screen.
                    onFailure();
                }
            } catch (JSONException e) {
                onFailure();
            }
            // Also runs after onFailure, so the progress is dismissed after the fragment has been
            // popped.
            owner.hideProgress();
        }
    }

    @Override
    public void onCancel() {
        owner.showMessageText(R.string.toast_NoInternetConnection, null, true, true);
        owner.popFragment();
    }
}
