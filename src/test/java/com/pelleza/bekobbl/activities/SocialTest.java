/*
 * Drives the social menu of GameActivity under Robolectric and checks what follows each action.
 * Each test signs in, opens the game with the social menu shown, then clicks invite buttons or a
 * battle report's Foursquare button and checks the dialogs, started intents and toasts. Every
 * click is followed by idling the main looper, so posted work and new dialogs exist before the
 * assertions read them. When a post needs an account link, link() runs the link screen the game
 * started, feeds it the page's redirect and returns its result to the game. The offline test flips
 * the active network's state and restores it before the steps that need a connection.
 */
package com.pelleza.bekobbl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelleza.bekobbl.AppTest;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.dialogs.BattleReportDialog;
import com.pelleza.bekobbl.model.BattleResult;
import com.pelleza.bekobbl.model.Venue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Invites, Facebook and Twitter posts, Foursquare check-ins, with the account links. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends AppTest {
    /**
     * The activity every helper clicks in; it is rebuilt before each test, so no screen state
     * carries over between tests.
     */
    private GameActivity game;

    @Before
    public void openGame() throws Exception {
        // signIn runs before the activity is built, so GameActivity is created with a signed-in
        // user.
        signIn(1001, "7d3f1c9a2b6e4001");
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.findViewById(R.id.button_menu_social).performClick();
        // The menu click may post its work, so the looper runs before a test looks for the social
        // buttons.
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so click handlers' posted work and dialogs
        // take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        game.findViewById(id).performClick();
        idle();
    }

    private static String dialogTitle() {
        // Reads the title of the newest dialog; getLatestDialog returns null when no dialog was
        // ever shown, and this line then throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_dialog_title)).getText().toString();
    }

    private static void accept() {
        // Clicks the newest dialog's positive button, which confirms a post; idling lets the
        // request or the link screen start.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_button_positive).performClick();
        idle();
    }

    /** Battle report → Foursquare → check in, as after an attack on Anna's venue 101. */
    private void checkin() throws Exception {
        // The JSON uses unquoted keys and single quotes, which org.json's tokener accepts.
        Venue venue = new Venue(new JSONObject("{id:101,name:'Alexanderplatz Tower',foursquareid:'fsq-berlin-101'}"));
        BattleResult result = new BattleResult(new JSONObject("{successful:true,attacker:{goals:3},defender:{goals:1}}"));
        // The dialog is shown through the game's support fragment manager with no tag; idling
        // commits the transaction so the dialog is the newest one when the next line runs.
        BattleReportDialog.newInstance(301, venue, result, "won", false).show(game.getSupportFragmentManager(), null);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_button_foursquare).performClick();
        idle();
        // The Foursquare button must open the shared post dialog, titled through the same format
        // string as the invite posts, before accept() confirms it.
        assertEquals(string(R.string.lblSocialPost_Title_Format, "Foursquare"), dialogTitle());
        accept();
    }

    /** The link screen the game opened; its page's redirect is handed over as the host's WebView would. */
    private int link(boolean refuse) throws Exception {
        // Takes the intent the game passed to startActivityForResult; call this only after a step
        // that opens the link screen, or the result is null and the next line throws.
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        LinkSocialNetworkAccountActivity link = Robolectric.buildActivity(LinkSocialNetworkAccountActivity.class, request).setup().get();
        WebView web = link.findViewById(R.id.webview_link);
        // The link screen loads its page asynchronously, so this polls until the WebView has
        // recorded a URL.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // The page is fetched for real, but its redirect is not followed, so the Location header
        // holds the callback URL a browser would be sent to next.
        page.setInstanceFollowRedirects(false);
        String location = page.getHeaderField("Location");
        // With refuse, everything from "code=" to the end is replaced, e.g. "…?state=1&code=abc"
        // becomes "…?state=1&error=access_denied"; the client must return true, i.e. handle the
        // URL itself instead of letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, refuse ? location.replaceFirst("code=.*", "error=access_denied") : location));
        await(link::isFinishing);
        // Robolectric does not deliver activity results itself, so the link screen's code and
        // intent are handed to the game as onActivityResult would get them.
        shadowOf(game).receiveResult(request, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
        // Callers compare this with RESULT_OK or RESULT_CANCELED.
        return shadowOf(link).getResultCode();
    }

    @Test
    public void invites() {
        click(R.id.btnFacebookInvite);
        assertEquals(string(R.string.lblSocialPost_Title_Format, "Facebook"), dialogTitle());
        click(R.id.btnTwitterInvite);
        assertEquals(string(R.string.lblSocialPost_Title_Format, "Twitter"), dialogTitle());
        // SMS and e-mail leave the app through started intents, not dialogs, so the test pops them
        // from the activity's started-activity queue.
        click(R.id.btnSmsInvite);
        Intent sms = shadowOf(game).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(string(R.string.tbInvite_Message_Default), sms.getStringExtra("sms_body"));
        click(R.id.btnEmailInvite);
        // The started intent carries the actual send intent in EXTRA_INTENT, so that is the one
        // whose action and text are checked.
        Intent mail = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(string(R.string.tbInvite_Message_Default), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookPost() {
        click(R.id.btnFacebookInvite);
        // A Facebook post needs no link screen here; confirming it is enough to reach the success
        // toast.
        accept();
        awaitToast(string(R.string.toast_SuccessfulMessagePosted));
    }

    @Test
    public void twitterPost() throws Exception {
        click(R.id.btnTwitterInvite);
        accept();
        // Twitter needs a linked account: after confirming, the link screen must succeed, and then
        // both the linking toast and the post toast must appear.
        assertEquals(Activity.RESULT_OK, link(false));
        awaitToast(string(R.string.toast_SuccessfulLinkingAccount_Format, "Twitter"));
        awaitToast(string(R.string.toast_SuccessfulMessagePosted));
    }

    @Test
    public void foursquareCheckin() throws Exception {
        checkin();
        // A Foursquare check-in in this setup must go through the link screen before the post
        // succeeds.
        assertEquals(Activity.RESULT_OK, link(false));
        awaitToast(string(R.string.toast_SuccessfulMessagePosted));
    }

    @Test
    public void offlineRefusedLinkAndRevokedToken() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network disconnected through its shadow, which the app's connectivity
        // check must see as offline.
        shadowOf(connectivity.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        click(R.id.btnTwitterInvite);
        accept();
        awaitToast(string(R.string.toast_NoInternetConnection));
        // Offline, the app stops at the toast: no link screen or other activity is started.
        assertNull(shadowOf(game).getNextStartedActivity());
        // The network is restored so the remaining steps run online.
        shadowOf(connectivity.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.CONNECTED);

        checkin();
        // link(true) hands back the refused redirect, so the link screen finishes with
        // RESULT_CANCELED and the game shows the Foursquare failure toast.
        assertEquals(Activity.RESULT_CANCELED, link(true));
        awaitToast(string(R.string.toast_FailedLinkingAccount_Format, "Foursquare"));

        // With this Foursquare token set, the test calls no link() and expects the check-in to end
        // in the generic failed-request toast.
        BekoBBLApplication.instance.setFoursquareToken("revoked");
        checkin();
        awaitToast(string(R.string.toast_FailedExecutingRequest));
    }
}
