/*
 * Click handler that opens a new AccountFragment through the host profile fragment's showFragment
 * method.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class AccountOpenListener implements View.OnClickListener {

    final PlayerProfileFragment host;

    AccountOpenListener(PlayerProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // show the account details
        host.showFragment(AccountFragment.newInstance());
    }
}
