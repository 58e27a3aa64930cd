/*
 * On click, reads the current user's Zid from the application singleton and passes it to
 * GameActivity.onCount.
 */
package com.pelleza.bekobbl.activities;

import android.view.View;

import com.pelleza.bekobbl.BekoBBLApplication;

class ProfileClickListener implements View.OnClickListener {
    final GameActivity activity;

    ProfileClickListener(final GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Pass the current user's id to the activity
        activity.onCount(BekoBBLApplication.instance.getCurrentUser().getZid());
    }
}
