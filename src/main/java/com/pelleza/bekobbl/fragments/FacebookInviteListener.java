/*
 * Click handler that forwards a tap to SocialFragment.shareOnFacebook, which opens a post dialog
 * with the Facebook invite text.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class FacebookInviteListener implements View.OnClickListener {

    final SocialFragment fragment;

    FacebookInviteListener(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareOnFacebook();
    }
}
