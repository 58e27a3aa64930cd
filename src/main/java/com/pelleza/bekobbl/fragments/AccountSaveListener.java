package com.pelleza.bekobbl.fragments;

import android.view.View;

/**
 * Forwards logout clicks to the host profile fragment's showLogoutDialog().
 */
class AccountSaveListener implements View.OnClickListener {

    final PlayerProfileFragment host;

    AccountSaveListener(PlayerProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.showLogoutDialog();
    }
}
