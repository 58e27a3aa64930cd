/*
 * Drives the entry screens through their views against StandInServer: IntroActivity with and
 * without a stored session, its load-failure dialog, login checks, password reset and
 * SelectTeamActivity. It also covers the base activity's toast queue and PostbackTracker's install
 * and purchase messages. Helpers write zid and ztok into the preferences before the activity is
 * built, because the stored session decides what the new screen does. Server answers arrive on
 * other threads, so every check that follows one goes through await.
 */
package com.pelleza.bekobbl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evtelin.device.PostbackTracker;
import com.pelleza.bekobbl.AppTest;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.dialogs.ErrorDialog;
import com.pelleza.bekobbl.dialogs.PasswordResetDialog;
import com.pelleza.bekobbl.model2.Team;
import com.pelleza.bekobbl.views.TeamLogoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start, log in, password reset, new player, toast queue, install tracking. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest extends AppTest {
    /**
     * The application's own preferences, where the session's zid and ztok are kept.
     */
    private static SharedPreferences prefs() {
        return BekoBBLApplication.instance.getPreferences();
    }

    /**
     * With a zid, the session is stored first, so the built screen loads that player. With null,
     * the preferences are left untouched and the login form shows.
     */
    private static IntroActivity start(Integer zid, String ztok) {
        if (zid != null) {
            prefs().edit().putInt("zid", zid).putString("ztok", ztok).commit();
        }
        return Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    private static void assertGameStarted(Activity activity) {
        // GameActivity starts only after the server answers, so it is awaited. peek leaves the
        // intent queued for the get that follows.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shown dialog fragment of that class (a dialog fragment has no container id). */
    private static View dialog(FragmentActivity activity, Class<?> type) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // findFragmentById(0) matches a fragment added without a container. The wait lasts until
        // it has the asked class and is resumed, so getView is no longer null.
        await(() -> type.isInstance(manager.findFragmentById(0)) && manager.findFragmentById(0).isResumed());
        return manager.findFragmentById(0).getView();
    }

    private static void fill(IntroActivity intro, String email, String password) {
        ((EditText) intro.findViewById(R.id.tbEmail)).setText(email);
        ((EditText) intro.findViewById(R.id.tbPassword)).setText(password);
    }

    @Test
    public void startShowsLoginOrLoadsStoredPlayer() {
        IntroActivity intro = start(null, null);
        assertTrue(intro.findViewById(R.id.button_intro_login).isShown());
        assertNull(shadowOf(intro).getNextStartedActivity());
        // A seed session with a valid token loads player 1002 and opens the game.
        intro = start(1002, "8e4a2d0b3c7f5002");
        assertGameStarted(intro);
        assertEquals(1002, (int) BekoBBLApplication.instance.getCurrentUser().getZid());
    }

    @Test
    public void loadFailureDialogRetriesLogsOutOrExits() {
        // A stored session with a wrong token fails to load, and ErrorDialog appears.
        IntroActivity intro = start(1002, "wrong");
        View retry = dialog(intro, ErrorDialog.class).findViewById(R.id.layout_button_positive);
        // The token is corrected before the retry, so the retried load succeeds; the retry reads
        // the preferences again.
        prefs().edit().putString("ztok", "8e4a2d0b3c7f5002").commit();
        retry.performClick();
        assertGameStarted(intro);

        intro = start(1002, "wrong");
        // The neutral button logs out: zid and ztok are removed and the screen stays open for a
        // new login.
        dialog(intro, ErrorDialog.class).findViewById(R.id.layout_button_neutral).performClick();
        assertFalse(prefs().contains("zid") || prefs().contains("ztok") || intro.isFinishing());

        intro = start(1002, "wrong");
        // The negative button closes the intro screen without starting anything.
        dialog(intro, ErrorDialog.class).findViewById(R.id.layout_button_negative).performClick();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void logInOpensGame() {
        IntroActivity intro = start(null, null);
        // Valid seed credentials log in, and afterwards the zid and ztok returned by the server
        // are stored.
        fill(intro, "cara@example.com", "cara-pass");
        intro.findViewById(R.id.button_intro_login).performClick();
        assertGameStarted(intro);
        assertEquals("9f5b3e1c4d806003", prefs().getString("ztok", null));
        assertEquals(1003, prefs().getInt("zid", 0));
    }

    @Test
    public void logInRefusesEmptyOrBadFieldsWrongPasswordAndNoConnection() {
        IntroActivity intro = start(null, null);
        // Each case is an email, a password and the toast expected: an empty email, a value that
        // is not an address, an empty password, and a wrong password.
        String[][] cases = {{"", "cara-pass", string(R.string.toast_NullEmail)}, {"cara", "cara-pass", string(R.string.toast_InvalidEmail)},
                {"cara@example.com", "", string(R.string.toast_NullPassword)}, {"cara@example.com", "anna-pass", string(R.string.toast_FailedLogin)}};
        for (String[] c : cases) {
            fill(intro, c[0], c[1]);
            intro.findViewById(R.id.button_intro_login).performClick();
            awaitToast(c[2]);
        }
        // With no active network, even valid credentials end in the no-connection toast, and no
        // session is stored.
        shadowOf((ConnectivityManager) intro.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill(intro, "cara@example.com", "cara-pass");
        intro.findViewById(R.id.button_intro_login).performClick();
        awaitToast(string(R.string.toast_NoInternetConnection));
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(prefs().contains("zid"));
    }

    @Test
    public void passwordResetConfirmsOrFails() {
        IntroActivity intro = start(null, null);
        // Each reset uses the email typed into the intro form: a known address gets the sent
        // toast, an unknown one the failure toast, and an empty field the empty-email toast.
        String[][] cases = {{"ben@example.com", string(R.string.toast_PasswordResetSent)},
                {"nobody@example.com", string(R.string.toast_FailedPasswordReset)}, {"", string(R.string.toast_NullEmail)}};
        for (String[] c : cases) {
            fill(intro, c[0], "");
            intro.findViewById(R.id.textview_intro_forgotPassword).performClick();
            dialog(intro, PasswordResetDialog.class).findViewById(R.id.layout_button_positive).performClick();
            awaitToast(c[1]);
        }
    }

    @Test
    public void newPlayerPicksTeamAndPlays() {
        SelectTeamActivity select = Robolectric.buildActivity(SelectTeamActivity.class).setup().get();
        ViewGroup teams = (ViewGroup) select.findViewById(R.id.layout_selectTeam_teams);
        // One logo view for each team of the default league.
        assertEquals(Team.getTeamsInLeague(BekoBBLApplication.defaultLeague).size(), teams.getChildCount());
        // Confirming before any choice only shows the toast.
        select.findViewById(R.id.button_selectTeam_confirm).performClick();
        awaitToast(string(R.string.toast_SelectTeam));
        TeamLogoView first = (TeamLogoView) teams.getChildAt(0), pick = (TeamLogoView) teams.getChildAt(4);
        // Two choices in turn. The first loses its background, so only the last one is marked, and
        // its team id is the one sent.
        first.performClick();
        pick.performClick();
        assertNull(first.getBackground());
        assertNotNull(pick.getBackground());
        select.findViewById(R.id.button_selectTeam_confirm).performClick();
        // createUser's answer becomes the current user, and its zid and ztok are stored, so a
        // later start loads the same player.
        assertGameStarted(select);
        assertEquals(pick.getTeam().getId(), (int) BekoBBLApplication.instance.getCurrentUser().getTeamId());
        assertEquals((int) BekoBBLApplication.instance.getCurrentUser().getZid(), prefs().getInt("zid", 0));
        assertEquals(BekoBBLApplication.instance.getCurrentUser().getZtok(), prefs().getString("ztok", null));
    }

    @Test
    public void toastsQueueAndPausedScreenDropsPersistentOnes() {
        // Toasts are queued: only the first shows at once, and each later one follows after the
        // one before it.
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = controller.get();
        intro.showToastText("one", 0, false, false);
        intro.showToastText("two", 0, false, false);
        // The third call is the only one passing true as its third argument. After the pause it is
        // dropped, while the fourth is still shown.
        intro.showToastText("three", 0, true, false);
        intro.showToastText("four", 0, false, false);
        assertEquals(1, ShadowToast.shownToastCount());
        awaitToast("two");
        controller.pause();
        awaitToast("four");
        assertFalse(ShadowToast.showedToast("three"));
    }

    @Test
    public void installAndPurchasePostbacksSentUntilConfirmed() {
        PostbackTracker tracker = BekoBBLApplication.instance.getSdkClient();
        SharedPreferences kma = BekoBBLApplication.instance.getSharedPreferences("kma_prefs", Context.MODE_PRIVATE);
        // The application start has already stored KMA_appStarted as 1.
        assertEquals("1", kma.getString("KMA_appStarted", null));
        // The start's postback may have gone out before this test's server was up; the next start sends it again.
        tracker.trackAppStart("SMfa");
        // Y marks the install message as confirmed, and after that trackAppStart no longer sends a
        // PostbackRequest.
        await(() -> "Y".equals(kma.getString("KMA_appInstallMessageSent", null)));
        assertFalse(tracker.trackAppStart("SMfa").contains("PostbackRequest"));
        // Purchases are confirmed per product under KMA_inAppInstall_ followed by the product id.
        // A second report of the same product answers with an already-sent message.
        tracker.trackInAppPurchase("SMfa", "product_01", "0,99");
        await(() -> "Y".equals(kma.getString("KMA_inAppInstall_product_01", null)));
        assertTrue(tracker.trackInAppPurchase("SMfa", "product_01", "0,99").contains("already"));
    }
}
