/*
 * Runs an authorisation flow in a WebView for the provider named in the intent extra "provider".
 * For Twitter, TwitterLinkTask first gets a request token, the WebView opens its authorisation
 * page, and the verifier from the redirect runs the task again for the access token;
 * onTwitterResult handles both answers. For Foursquare, the WebView opens the authorisation page
 * at once and the code from the redirect is exchanged through ApiRequests.foursquareAuth, answered
 * in onResponse. Every path ends in succeed, fail or onCancel, which toast, set the result and
 * finish.
 */
package com.pelleza.bekobbl.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.model2.SocialNetwork;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Links a Twitter or Foursquare account through the provider's authorisation page, then returns
 * the extras it was given, so the post that needed the link goes on.
 */
public class LinkSocialNetworkAccountActivity extends BaseActivity implements NetCallback {
    /**
     * onRedirect matches both callbacks as prefixes with startsWith; the Foursquare one is also
     * sent to the provider as redirect_uri.
     */
    static final String twitterCallback = "http://studio.example/app/twitter";
    static final String foursquareCallback = "http://studio.example/app/foursquare";

    private SocialNetwork provider;
    private WebView webView;
    /**
     * Kept between the two TwitterLinkTask runs and handed to the application on success.
     */
    private Twitter twitter;
    /**
     * Set from the first task result; the second run needs it together with the verifier.
     */
    private RequestToken requestToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        webView = (WebView) findViewById(R.id.webview_link);
        webView.setWebViewClient(new LinkWebViewClient(this));
        // valueOf throws for a missing extra or a name that is not a SocialNetwork constant.
        provider = SocialNetwork.valueOf(getIntent().getStringExtra("provider"));

        if (provider == SocialNetwork.Twitter) {
            showMessage(R.string.progressDialog_ExecutingRequest);
            twitter = new TwitterFactory().getInstance();
            twitter.setOAuthConsumer(BekoBBLApplication.twitterConsumerKey, BekoBBLApplication.twitterConsumerSecret);
            // First run, with no request token or verifier yet; onRedirect later runs the task
            // with both.
            new TwitterLinkTask(this, twitter, null, null).execute();
        } else {
            // Every provider other than Twitter takes this Foursquare path.
            webView.loadUrl("https://foursquare.com/oauth2/authenticate?client_id=YOUR_FOURSQUARE_CLIENT_ID&response_type=code&redirect_uri=" + foursquareCallback);
        }
    }

    /**
     * Catches the provider's redirect to our callback; every other page loads in the WebView.
     */
    boolean onRedirect(String url) {
        Uri uri = Uri.parse(url);
        if (url.startsWith(twitterCallback)) {
            String verifier = uri.getQueryParameter("oauth_verifier");
            // A callback without oauth_verifier ends the flow as a failure.
            if (TextUtils.isEmpty(verifier)) {
                fail();
            } else {
                new TwitterLinkTask(this, twitter, requestToken, verifier).execute();
            }
            return true;
        } else if (url.startsWith(foursquareCallback)) {
            String code = uri.getQueryParameter("code");
            if (TextUtils.isEmpty(code)) {
                fail();
            } else {
                // Progress shows until succeed or fail, whose toast ends it.
                showMessage(R.string.progressDialog_ExecutingRequest);
                ApiRequests.foursquareAuth(code, this);
            }
            return true;
        }
        return false;
    }

    void onTwitterResult(Object result) {
        // A RequestToken ends the first step: progress goes and the user signs in on the
        // provider's page.
        if (result instanceof RequestToken) {
            requestToken = (RequestToken) result;
            dismissProgress();
            webView.loadUrl(requestToken.getAuthorizationURL());
        } else if (result instanceof AccessToken) {
            // An AccessToken ends the second step, and the configured Twitter instance is handed
            // to the application.
            BekoBBLApplication.instance.setTwitter(twitter);
            succeed();
        } else {
            // Anything else, null included, is a failure.
            fail();
        }
    }

    private void succeed() {
        showToastText(getString(R.string.toast_SuccessfulLinkingAccount_Format, provider.toString()), Toast.LENGTH_SHORT, false, true);
        // putExtras copies every extra of the starting intent, the provider name included.
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }

    private void fail() {
        showToastText(getString(R.string.toast_FailedLinkingAccount_Format, provider.toString()), Toast.LENGTH_SHORT, true, true);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            // Only status 200 is read; a body without access_token gives an empty string from
            // optString, which fails like any other bad answer.
            String token = 200 == response.getStatusCode() ? new JSONObject(response.getBody()).optString("access_token") : null;
            if (!TextUtils.isEmpty(token)) {
                BekoBBLApplication.instance.setFoursquareToken(token);
                succeed();
                return;
            }
        } catch (JSONException e) {
            // an unreadable answer is a failed link
        }
        // Reached for a status other than 200, an empty token or unreadable JSON.
        fail();
    }

    @Override
    public void onFailure() {
        fail();
    }

    @Override
    public void onCancel() {
        // A cancelled request is reported as no internet connection rather than a failed link, and
        // still ends with RESULT_CANCELED.
        showToastMessage(R.string.toast_NoInternetConnection, null, true, true);
        setResult(RESULT_CANCELED);
        finish();
    }
}
