/*
 * Logs the player out: ends any Facebook session, clears the stored Facebook and Foursquare
 * tokens, shuts down and detaches the Twitter client, and clears the current user. The result
 * comes back through onPostExecute, which, unless the game screen is finishing, toasts the outcome
 * and opens team selection in place of the game.
 */
package com.pelleza.bekobbl.activities;

import android.widget.Toast;

import com.facebook.Session;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.BaseAsyncTask;

/**
 * Clears Facebook, Foursquare and Twitter tokens and the current user, then opens team selection
 * on the UI thread.
 */
class LogoutTask extends BaseAsyncTask {
    /**
     * The game screen that started the task; its suppressAlarm flag, progress and toasts are used
     * with the result.
     */
    final GameActivity activity;

    LogoutTask(final GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Always returns true. The failure branch in onLogoutResult runs only for a null or false
     * result.
     */
    protected Boolean logout(final Void... data) {
        // Close the Facebook session and clear the access token
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
        BekoBBLApplication.instance.setFacebookToken(null, null);

        // Clear Twitter and Foursquare access tokens
        BekoBBLApplication.instance.setFoursquareToken(null);

        if (BekoBBLApplication.instance.getTwitter() != null) {
            // The access token is removed from the instance before the application drops its
            // reference.
            BekoBBLApplication.instance.getTwitter().shutdown();
            BekoBBLApplication.instance.getTwitter().setOAuthAccessToken(null);
            BekoBBLApplication.instance.setTwitter(null);
        }

        // Clear the current user and return a successful response
        BekoBBLApplication.instance.setCurrentUser(null);
        return true;
    }

    @Override
    protected Object doInBackground(final Object... data) {
        // The arguments passed to execute are not used.
        return logout();
    }

    protected void onLogoutResult(final Boolean result) {
        // A finishing screen gets no toast or navigation; the logout itself has already taken
        // effect.
        if (activity.isFinishing()) {
            return;
        }

        // If the result is successful, open the select team page
        if (result == null || result.equals(false)) {
            activity.showToastMessage(R.string.toast_FailedExecutingRequest, null, true, true);
        } else {
            // Notify the user and open the team selection screen
            activity.suppressAlarm = true;
            activity.dismissProgress();
            activity.showToast(R.string.toast_SuccessfulLogout, Toast.LENGTH_SHORT, false, true);
            // false: the game screen finishes, so back from team selection does not return to it.
            activity.openActivity(SelectTeamActivity.class, false);
        }
    }

    @Override
    protected void onPostExecute(final Object result) {
        // The cast holds because logout returns a Boolean.
        onLogoutResult((Boolean) result);
    }
}
