/*
 * Receives the result of a profile request for a PlayerProfileFragment and acts only while that
 * fragment is attached. A 200 response with a non-empty body is parsed into a Player, which is
 * stored in host.player and then bound to the host's views. If that player's zid equals the
 * application's current user's zid, the parsed player also replaces the cached current user. A
 * non-200 status, an empty body or a JSON error all go through onFailure, which shows a toast and
 * pops the host; a cancelled request shows a no-connection message instead.
 */
package com.pelleza.bekobbl.fragments;

import android.text.TextUtils;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.net.ApiResponse;
import com.pelleza.bekobbl.model.Player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response carrying a player's profile.
 */
class AccountRequestCallback implements NetCallback {

    final PlayerProfileFragment host;

    AccountRequestCallback(PlayerProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onFailure() {
        // Every handler checks isAttached first, since the response can arrive after the fragment
        // has left its activity.
        if (host.isAttached()) {
            host.showMessageText(R.string.toast_FailedExecutingRequest, null, true, true);
            host.popFragment();
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        // check that the application host exists
        if (host.isAttached()) {
            try {
                // check for a valid response
                if (200 == response.getStatusCode() &&
                        !TextUtils.isEmpty(response.getBody())) {

                    // parse the response stream
                    JSONObject profile = new JSONObject(response.getBody());
                    host.player = new Player(profile);

                    // update our cached (current) page user if the identifiers match
                    if (null != host.player.getZid() && null != BekoBBLApplication.instance.getCurrentUser() &&
                            host.player.getZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid())) {
                        // A null zid on either side skips the swap, so a profile without an
                        // identifier never overwrites the cached user.
                        BekoBBLApplication.instance.setCurrentUser(host.player);
                    }
                    host.bindPlayer();

                } else {
                    onFailure();
                }
            } catch (JSONException error) {
                onFailure();
            }

            // Reached after success and after each failure path, so the progress indicator is
            // cleared whenever the host is still attached.
            host.hideProgress();
        }
    }

    @Override
    public void onCancel() {
        // check that the application host exists
        if (host.isAttached()) {
            host.showMessageText(R.string.toast_NoInternetConnection, null, true, true);
            host.popFragment();
        }
    }
}
