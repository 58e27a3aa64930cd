/*
 * Shows a new HelpDialog through the activity's support fragment manager on each click, with no
 * tag.
 */
package com.pelleza.bekobbl.activities;

import android.view.View;

import com.pelleza.bekobbl.dialogs.HelpDialog;

class NavigateClickListener implements View.OnClickListener {
    final GameActivity activity;

    NavigateClickListener(final GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Display the help message
        HelpDialog.newHelpDialog().show(activity.getSupportFragmentManager(), null);
    }
}
