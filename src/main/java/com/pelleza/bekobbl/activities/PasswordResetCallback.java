/*
 * Reports a password reset request as a toast on the screen that sent it: status 200 or 201 counts
 * as sent, any other status or a failure as failed, and a cancel as no connection. Each toast also
 * ends the progress dialog that showMessage opened.
 */
package com.pelleza.bekobbl.activities;

import android.widget.Toast;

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
            activity.showToast(R.string.toast_PasswordResetSent, Toast.LENGTH_LONG, false, true);
        } else {
            activity.showToast(R.string.toast_FailedPasswordReset, Toast.LENGTH_SHORT, true, true);
        }
    }

    @Override
    public void onFailure() {
        activity.showToast(R.string.toast_FailedPasswordReset, Toast.LENGTH_SHORT, true, true);
    }

    @Override
    public void onCancel() {
        activity.showToastMessage(R.string.toast_NoInternetConnection, null, true, true);
    }
}
