/*
 * Handles the answer to a request that returns a player. Status 200 or 201 with a non-empty body
 * is parsed into the current user and the game opens, ending the calling screen. Every other
 * outcome toasts failureStringId, or no connection on cancel, and then fail adds the ErrorDialog
 * when it was asked for.
 */
package com.pelleza.bekobbl.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.dialogs.ErrorDialog;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.model.Player;
import com.pelleza.bekobbl.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a player object (login, new player, stored session), makes it the current user and opens
 * the game. A failure shows the ErrorDialog when a stored session was loading, else a toast.
 */
class PlayerLoadCallback implements NetCallback {
    final BaseActivity activity;
    private final int failureStringId;
    /**
     * IntroActivity passes true for the stored-session load and false for login.
     */
    private final boolean showErrorDialog;

    PlayerLoadCallback(BaseActivity activity, int failureStringId, boolean showErrorDialog) {
        this.activity = activity;
        this.failureStringId = failureStringId;
        this.showErrorDialog = showErrorDialog;
    }

    private void fail() {
        if (showErrorDialog) {
            ErrorDialog.newErrorDialog().show(activity.getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            // Example: status 201 with an empty body, or 404, goes to the failure toast; a 200
            // body that is not a JSON object throws and fails the same way.
            if ((200 == response.getStatusCode() || 201 == response.getStatusCode()) && !TextUtils.isEmpty(response.getBody())) {
                BekoBBLApplication.instance.setCurrentUser(new Player(new JSONObject(response.getBody())));
                activity.dismissProgress();
                // false: the calling screen finishes, so back from the game does not return to it.
                activity.openActivity(GameActivity.class, false);
                return;
            }
        } catch (JSONException e) {
            // an unreadable player counts as a failure
        }
        activity.showToast(failureStringId, Toast.LENGTH_SHORT, true, true);
        fail();
    }

    @Override
    public void onFailure() {
        activity.showToast(failureStringId, Toast.LENGTH_SHORT, true, true);
        fail();
    }

    @Override
    public void onCancel() {
        activity.showToastMessage(R.string.toast_NoInternetConnection, null, true, true);
        fail();
    }
}
