/*
 * Sends every URL the WebView is about to load to the link activity's onRedirect; its true answer
 * keeps the WebView from loading that page.
 */
package com.pelleza.bekobbl.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands every page the authorisation flow moves to over to the link screen first.
 */
class LinkWebViewClient extends WebViewClient {
    final LinkSocialNetworkAccountActivity activity;

    LinkWebViewClient(LinkSocialNetworkAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.onRedirect(url);
    }
}
