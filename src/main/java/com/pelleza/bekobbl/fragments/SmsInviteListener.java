/*
 * Click handler that forwards a tap to SocialFragment.shareBySms, which launches an SMS intent
 * carrying the invite text.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class SmsInviteListener implements View.OnClickListener {

    final SocialFragment fragment;

    SmsInviteListener(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareBySms();
    }
}
