/*
 * Handles the reply to an account save for AccountFragment. A 200 updates the current user from
 * the body's "user" object, confirms with a toast and pops the screen. A 422 shows a generic toast
 * and then each validation message from its "errors" object. Any other reply, or a parse error,
 * shows the failure toast.
 */
package com.pelleza.bekobbl.fragments;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.net.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileSaveCallback implements NetCallback {
    final AccountFragment owner;

    ProfileSaveCallback(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {
        owner.showMessageText(R.string.toast_FailedExecutingRequest, null, true, true);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Unlike the venue callbacks, this callback does not check attachment before handling the
        // reply.
        try {
            int status = response.getStatusCode();
            JSONObject json;
            if (status == 200 && !TextUtils.isEmpty(response.getBody())) {
                // A 200 body without a "user" object throws JSONException and ends in onFailure.
                json = new JSONObject(response.getBody()).getJSONObject("user");
                BekoBBLApplication.instance.getCurrentUser().updateFromJson(json);
                owner.showMessageWithArg(R.string.toast_SuccessfulSavedChanges, Toast.LENGTH_SHORT, false, false);
                owner.popFragment();
            } else if (status == 422 && !TextUtils.isEmpty(response.getBody())) {
                json = new JSONObject(response.getBody()).getJSONObject("errors");
                // For example, errors {"email":["x","y"]} give the generic toast and then one
                // toast per message, three in all.
                owner.showMessageWithArg(R.string.toast_FailedExecutingRequest, Toast.LENGTH_SHORT, false, false);
                // Only the email and gamername keys are read; any other error key is ignored.
                if (json.has("email")) {
                    JSONArray emails = json.getJSONArray("email");
                    for (int i = 0; i < emails.length(); i++) {
                        owner.showErrorText(emails.getString(i), 0, false, false);
                    }
                }
                if (json.has("gamername")) {
                    JSONArray names = json.getJSONArray("gamername");
                    for (int i = 0; i < names.length(); i++) {
                        owner.showErrorText(names.getString(i), 0, false, false);
                    }
                }
            } else {
                onFailure();
            }
        } catch (JSONException e) {
            onFailure();
        }
        // Runs on every path, including after the failure toast.
        owner.hideProgress();
    }

    @Override
    public void onCancel() {
        owner.showMessageText(R.string.toast_NoInternetConnection, null, true, true);
    }
}
