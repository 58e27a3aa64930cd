/*
 * Handles the leaderboard response for one StandingsFragment request and remembers which stat was
 * asked for. A 200 response with a non-empty body is parsed as a JSON object and dispatched on its
 * keys: a "users" array goes to showUsers, otherwise a "teams" array goes to showTeams. Any other
 * shape or status, a JSON error, or a cancelled request hides and empties the list and shows an
 * error toast.
 */
package com.pelleza.bekobbl.fragments;

import android.text.TextUtils;
import android.view.View;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.net.ApiResponse;
import com.pelleza.bekobbl.model2.LeaderboardStat;

import org.json.JSONException;
import org.json.JSONObject;

class StandingsRequestCallback implements NetCallback {

    final StandingsFragment fragment;
    private final LeaderboardStat leaderboardType;

    StandingsRequestCallback(StandingsFragment fragment, LeaderboardStat leaderboardType) {
        this.fragment = fragment;
        this.leaderboardType = leaderboardType;
    }

    @Override
    public void onFailure() {
        fragment.itemsScroll.setVisibility(View.INVISIBLE);
        fragment.itemsLayout.removeAllViews();
        fragment.showMessageText(R.string.toast_FailedExecutingRequest, null, true, true);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // check that the application host exists
        if (fragment.isAttached()) {
            try {
                // check for a valid response
                if (200 == response.getStatusCode() &&
                        !TextUtils.isEmpty(response.getBody())) {

                    // parse the response stream
                    JSONObject leaderboard = new JSONObject(response.getBody());

                    // "users" is checked first, so an object carrying both keys is shown as a
                    // player board.
                    if (leaderboard.has("users")) {
                        fragment.showUsers(leaderboard.getJSONArray("users"), leaderboardType);
                    } else if (leaderboard.has("teams")) {
                        fragment.showTeams(leaderboard.getJSONArray("teams"), leaderboardType);
                    } else {
                        onFailure();
                    }

                } else {
                    onFailure();
                }
            } catch (JSONException error) {
                onFailure();
            }

            // Reached after every branch while attached, so the progress message started in
            // loadLeaderboard is removed on success and on failure alike.
            fragment.hideProgress();
        }
    }

    @Override
    public void onCancel() {
        fragment.itemsScroll.setVisibility(View.INVISIBLE);
        fragment.itemsLayout.removeAllViews();
        fragment.showMessageText(R.string.toast_NoInternetConnection, null, true, true);
    }
}
