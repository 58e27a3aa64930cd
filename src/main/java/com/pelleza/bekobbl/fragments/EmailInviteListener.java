/*
 * Click handler that passes an email-invite tap to SocialFragment.shareByEmail, which builds and
 * launches the mail intent.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class EmailInviteListener implements View.OnClickListener {

    final SocialFragment fragment;

    EmailInviteListener(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareByEmail();
    }
}
