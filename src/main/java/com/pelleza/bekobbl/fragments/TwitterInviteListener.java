/*
 * Click handler that forwards a tap to SocialFragment.shareOnTwitter, which opens the Twitter post
 * dialog with its invite text.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class TwitterInviteListener implements View.OnClickListener {

    final SocialFragment fragment;

    TwitterInviteListener(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareOnTwitter();
    }
}
