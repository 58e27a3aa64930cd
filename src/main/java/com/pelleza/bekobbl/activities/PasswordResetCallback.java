package com.pelleza.bekobbl.activities;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.net.ApiResponse;

/**
 * Confirms a password reset request, or tells that it failed.
 */
class PasswordResetCallback implements NetCallback {
    final BaseActivity activity;

    PasswordResetCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (200 == response.getStatusCode() || 201 == response.getStatusCode()) {
            activity.showToast(R.string.toast_PasswordResetSent, 1, false, true);
        } else {
            activity.showToast(R.string.toast_FailedPasswordReset, 0, true, true);
        }
    }

    @Override
    public void onFailure() {
        activity.showToast(R.string.toast_FailedPasswordReset, 0, true, true);
    }

    @Override
    public void onCancel() {
        activity.showToastMessage(R.string.toast_NoInternetConnection, null, true, true);
    }
}
