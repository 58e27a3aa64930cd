/*
 * Tests GameActivity and the screens behind its menu against StandInServer, mostly through clicks
 * and waits on the main looper. New players are created on the server with createUser. battles()
 * plays one fixed series of venue actions between two new players, so news, stats and profiles
 * have known content. launch sets the current user before building GameActivity. The menu tests
 * turn on real draw traversals so View animations run to their end, and stopFrames turns them off
 * again after each test.
 */
package com.pelleza.bekobbl.activities;

import static android.view.MotionEvent.*;
import static com.pelleza.bekobbl.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.pelleza.bekobbl.AppTest;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.fragments.*;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.model.Player;
import com.pelleza.bekobbl.model2.*;
import com.pelleza.bekobbl.net.*;

import java.time.Duration;
import java.util.Date;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** GameActivity: its menu and the screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {
    /**
     * Set by launch; tests drive lifecycle steps through controller and query views through game.
     */
    ActivityController<GameActivity> controller;
    GameActivity game;
    /**
     * True once launchWithFrames has turned real draw traversals on, so the After method knows to
     * turn them off.
     */
    boolean frames;

    /**
     * Sends one request through the given ApiRequests call, waits for the answer and returns its
     * body as JSON. onFailure and onCancel set nothing, so a failed request makes await time out
     * rather than return.
     */
    static JSONObject call(Consumer<NetCallback> request) throws Exception {
        ApiResponse[] answer = {null};
        request.accept(new NetCallback() {
            public void onCancel() {}
            public void onFailure() {}
            public void onResponse(ApiResponse response) {
                answer[0] = response;
            }
        });
        await(() -> answer[0] != null);
        return new JSONObject(answer[0].getBody());
    }

    static Player newPlayer() throws Exception {
        // Every player made here joins team 301.
        return new Player(call(cb -> ApiRequests.createUser(301, cb)));
    }

    /**
     * The action belongs to the player set as current just before it. body is null without a
     * force; otherwise it wraps the given unit counts.
     */
    static void act(Player player, UnitRole role, String force) throws Exception {
        app().setCurrentUser(player);
        // org.json accepts unquoted keys, so a force of {u02:1} becomes the body
        // {"force":{"u02":1}}.
        JSONObject body = force == null ? null : new JSONObject("{force:" + force + "}");
        call(cb -> ApiRequests.postVenueAction(110, role, body, cb));
    }

    /** Q busts venue 110 and defends it with a u02; P spies on it, loses with a u01, takes it with a u04. */
    static Player[] battles() throws Exception {
        // Q must hold venue 110 before defending it, and P's losing attack comes before the
        // winning one. The array returns P first and leaves P as the current user.
        Player p = newPlayer(), q = newPlayer();
        act(q, UnitRole.Buster, null);
        act(q, UnitRole.Defend, "{u02:1}");
        act(p, UnitRole.Spy, null);
        act(p, UnitRole.Attack, "{u01:1}");
        act(p, UnitRole.Attack, "{u04:1}");
        return new Player[] {p, q};
    }

    static BekoBBLApplication app() {
        return BekoBBLApplication.instance;
    }

    void launch(Player player) {
        app().setCurrentUser(player);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    void launchAnna() throws Exception {
        launch(signIn(1001, "7d3f1c9a2b6e4001"));
    }

    @After
    public void stopFrames() {
        if (frames) {
            // The setting is static, so leaving it on would change drawing in later tests.
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    static void idle(long ms) {
        // Runs the main looper's tasks that fall due within ms of looper time; idle(0) runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(View view) {
        view.performClick();
        // Running due tasks after the click lets posted work such as fragment transactions finish
        // before the next check.
        idle(0);
    }

    void click(int id) {
        click(game.findViewById(id));
    }

    /**
     * Clicks the button with that id in the most recently shown dialog.
     */
    static void press(int dialogButton) {
        click(ShadowDialog.getLatestDialog().findViewById(dialogButton));
    }

    View row(int list, int index) {
        return ((ViewGroup) game.findViewById(list)).getChildAt(index);
    }

    int rows(int list) {
        return ((ViewGroup) game.findViewById(list)).getChildCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Puts a | after each text when there are several ids, as in a|b|; a single id gets no
     * separator.
     */
    String text(int... ids) {
        String all = "";
        for (int id : ids) {
            all += text(game.getWindow().getDecorView(), id) + (ids.length > 1 ? "|" : "");
        }
        return all;
    }

    boolean visible(int id) {
        return game.findViewById(id).getVisibility() == View.VISIBLE;
    }

    Object screen() {
        // The fragment in the main container is the screen now shown.
        return game.getSupportFragmentManager().findFragmentById(layout_fragmentContainer);
    }

    void filter(int button, int count, String lastRow) {
        // The filter button is tapped with a raw touch down and up at (1,1), 9 ms apart.
        game.findViewById(button).dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 1, 1, 0));
        game.findViewById(button).dispatchTouchEvent(obtain(0, 9, ACTION_UP, 1, 1, 0));
        // The filtered list reloads, and it is done when the row count matches and its last row
        // holds the expected phrase.
        await(() -> rows(layout_news) == count);
        assertTrue(text(row(layout_news, count - 1), lblNotificationMessage).contains(lastRow));
    }

    @Test
    public void news() throws Exception {
        Player[] pq = battles();
        launch(pq[1]);
        click(button_menu_news);
        // The offer, then Q's news: lost 110 (bad), kept it (good), spied on (meh), took it (good)
        await(() -> rows(layout_news) == 5);
        // Each filter gives a row count and a phrase from its last row: good has 2, ending with
        // Q's take; bad has 1, with P's take; meh has 2, ending with the spying; all brings back
        // the 5.
        filter(layout_button_news_good, 2, pq[1].getGamerName() + " took ");
        filter(layout_button_news_bad, 1, pq[0].getGamerName() + " took ");
        filter(layout_button_news_meh, 2, " spied on ");
        filter(layout_button_news_all, 5, " took ");
        // Row 0 is the offer, and tapping it opens the store.
        click(row(layout_news, 0));
        assertTrue(screen() instanceof StoreFragment);
        // A row's dialog: the opponent's profile, then the venue, which P now holds
        for (int[] leg : new int[][] {{layout_button_positive, lblProfileGamername}, {layout_button_negative, lblOccupierGamername}}) {
            // Back returns to the news list, which reloads, so the five rows are awaited before
            // each row dialog.
            game.onBackPressed();
            idle(0);
            await(() -> rows(layout_news) == 5);
            click(row(layout_news, 1));
            press(leg[0]);
            await(() -> text(leg[1]).equals(pq[0].getGamerName()));
        }
    }

    @Test
    public void standings() throws Exception {
        // A new player has nothing yet and so ranks last among the players.
        launch(newPlayer());
        click(button_menu_standings);
        Spinner spinner = game.findViewById(spinner_standings_type);
        int list = layout_standings_items;
        // Teams by points under the app's names: River Foxes' one player, Cara, won twice, 3 points a win
        spinner.setSelection(4);
        String foxes = string(R.string.team_303) + "|6 points";
        await(() -> rows(list) == 18 && IntStream.range(0, 18).anyMatch(
                r -> (text(row(list, r), textview_item_title) + "|" + text(row(list, r), textview_item_subtitle)).equals(foxes)));
        for (int i = 0; i < 7; i++) {
            // Goes through the six spinner positions and back to 0: players by venues, points and
            // percentage, then teams by the same three.
            spinner.setSelection(i % 6);
            String unit = new String[] {" venues", " points", "%"}[i % 3];
            boolean teams = i % 6 >= 3;
            // Teams: all 18; players: up to 10 above the new player, who is last
            await(() -> rows(list) > 0 && teams == (rows(list) == 18)
                    && text(row(list, 0), textview_item_subtitle).endsWith(unit));
        }
        // The top player's profile is not the own one, so its logout button stays hidden.
        String name = text(row(list, 0), textview_item_title);
        click(row(list, 0));
        await(() -> text(lblProfileGamername).equals(name));
        assertFalse(visible(layout_profile_button_logout));
    }

    /**
     * Launches a new player and opens its profile, waiting for the logout button that marks the
     * own profile; returns the new zid.
     */
    int ownProfile() throws Exception {
        launch(newPlayer());
        click(button_menu_profile);
        await(() -> visible(layout_profile_button_logout));
        return app().getCurrentUser().getZid();
    }

    @Test
    public void profile() throws Exception {
        int zid = ownProfile();
        // A new player's defaults: Player followed by its zid, team Harbour Hawks, rank Rookie,
        // and today's date in the app's format as the issue date.
        assertEquals("Player" + zid + "|" + zid + "|Harbour Hawks|Rookie|" + app().getDateFormat().format(new Date()) + "|",
                text(lblProfileGamername, lblProfileIdNumber, lblProfileTeamname, lblProfileRank, lblProfileIssueDate));
        assertTrue(visible(layout_profile_button_account));
        // An answer that comes after the player has gone is still shown, without the own buttons
        game.findViewById(button_menu_profile).performClick();
        // Runs tasks one at a time until the progress dialog shows, so the current user can be
        // cleared while the answer is still on its way.
        while (!game.getProgressDialog().isShowing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        app().setCurrentUser(null);
        await(() -> !game.getProgressDialog().isShowing());
        assertEquals(String.valueOf(zid), text(lblProfileIdNumber));
        assertFalse(visible(layout_profile_button_logout));
    }

    void save(String... values) {
        int[] fields = {tbGamername, tbEmail, tbPassword, tbPasswordConfirmation};
        // The values fill name, email, password and confirmation in that order, and then save is
        // clicked.
        for (int i = 0; i < 4; i++) {
            ((EditText) game.findViewById(fields[i])).setText(values[i]);
        }
        click(layout_button_save);
    }

    @Test
    public void accountSaved() throws Exception {
        // Adding the zid keeps the name unique among players made by earlier tests.
        String name = "Neo" + ownProfile();
        click(layout_profile_button_account);
        save(name, name + "@example.com", "pw", "pw");
        awaitToast(string(R.string.toast_SuccessfulSavedChanges));
        await(() -> text(lblProfileGamername).equals(name));
    }

    @Test
    public void accountRefusals() throws Exception {
        int zid = ownProfile();
        click(layout_profile_button_account);
        save("", "x@example.com", "pw", "pw");
        awaitToast(string(R.string.toast_NullGamername));
        // The two passwords differ, so the confirmation toast shows.
        save("Zed", "x@example.com", "pw", "px");
        awaitToast(string(R.string.toast_BadPasswordConfirmation));
        // Ben's e-mail: the server answers 422 with its message
        save("Zed" + zid, "ben@example.com", "pw", "pw");
        awaitToast("has already been taken");
        // None of the three attempts shows the success toast.
        assertFalse(ShadowToast.showedToast(string(R.string.toast_SuccessfulSavedChanges)));
    }

    @Test
    public void logout() throws Exception {
        ownProfile();
        // Left and back within the day: the reminder set on leaving is pending until the logout
        controller.pause().stop().restart().resume();
        // Exactly one alarm is scheduled; coming back did not add a second.
        assertEquals(1, shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        // The linked-service tokens are set so that the logout can be seen to clear them.
        app().setFoursquareToken("fsq");
        // A restarted app has a stored Facebook token but no session
        ReflectionHelpers.setStaticField(com.facebook.Session.class, "activeSession", null);
        app().setFacebookToken("fb", new Date());
        click(layout_profile_button_logout);
        press(layout_button_positive);
        // The logout finishes the game and opens SelectTeamActivity for a new player.
        await(game::isFinishing);
        assertEquals(SelectTeamActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app().getCurrentUser() == null && app().getFoursquareToken() == null && !app().getPreferences().contains("ztok"));
        assertFalse(app().getPreferences().contains("FacebookAccessToken"));
        // Stopping again after the logout schedules no reminder, and the earlier one is gone.
        controller.pause().stop();
        assertTrue(shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void stats() throws Exception {
        Player p = battles()[0];
        // As a stored session loads the player
        launch(new Player(call(cb -> ApiRequests.getUser(p.getZid(), p.getZid(), p.getZtok(), cb))));
        click(button_menu_stats);
        // Credits: 5000 - 500 spy - 1 - 16 + 40 for four goals
        assertEquals("50.0%|50.0%|2|4,523|1|", text(textview_stats_winPercentage, textview_stats_lossPercentage,
                textview_stats_numGames, textview_stats_credits, textview_stats_buildings));
    }

    @Test
    public void inventory() throws Exception {
        launchAnna();
        click(button_menu_inventory);
        // One row per Unit value in the enum's order, so row 9 names the tenth unit.
        assertEquals(Unit.values().length, rows(layout_inventory_items));
        assertEquals(string(Unit.values()[9].getNameResId()), text(row(layout_inventory_items, 9), lblInventoryItemName));
        click(row(layout_inventory_items, 9));
        assertTrue(screen() instanceof StoreFragment);
    }

    @Test
    public void screensWithoutConnection() throws Exception {
        launchAnna();
        ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network stays present but is marked disconnected.
        shadowOf(network.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        click(button_menu_news);
        awaitToast(string(R.string.toast_NoInternetConnection));
        assertFalse("no progress left", game.getProgressDialog().isShowing());
        click(button_menu_standings);
        // Without a connection the standings list stays hidden.
        assertFalse(visible(scrollview_standings_items));
        // The profile fails to load, and the standings screen shown before it remains.
        click(button_menu_profile);
        assertTrue("profile closed", screen() instanceof StandingsFragment);
        assertFalse(game.getProgressDialog().isShowing());
    }

    @Test
    public void reminder() throws Exception {
        launchAnna();
        // Leaving the game schedules one reminder alarm.
        controller.pause().stop();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Firing it posts a notification whose tap opens IntroActivity, the normal entry screen.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle(0);
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent opens = shadowOf(notifications).getAllNotifications().get(0).contentIntent;
        assertEquals(IntroActivity.class.getName(), shadowOf(opens).getSavedIntent().getComponent().getClassName());
    }

    /* The sliding menu. Real frames run View animations to their end: SlidingFrameLayout flips in onAnimationEnd. */

    void launchWithFrames() throws Exception {
        ShadowView.setUseRealDrawTraversals(frames = true);
        launchAnna();
    }

    /** Whether the content covers the menu after a click, and a second of frames. */
    boolean covered(int id) {
        // A second of looper time lets the slide animation end; the open state flips only in
        // onAnimationEnd.
        click(id);
        idle(1000);
        return game.slidingLayout.isOpen();
    }

    /** The same after a fling from x to x and y. */
    boolean fling(float fromX, float toX, float toY) {
        // Three events 10 ms apart along y 200; only the up event's toY can differ, which makes a
        // fling steep.
        long t = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(obtain(t, t, ACTION_DOWN, fromX, 200, 0));
        game.dispatchTouchEvent(obtain(t, t + 10, ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        game.dispatchTouchEvent(obtain(t, t + 20, ACTION_UP, toX, toY, 0));
        idle(1000);
        return game.slidingLayout.isOpen();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menu() throws Exception {
        launchWithFrames();
        // The content covers the menu at start; the masthead button uncovers it, and a second
        // press covers it again.
        assertFalse(covered(button_masthead_menu));
        assertTrue(covered(button_masthead_menu));
        // Left to right on the covering content slides it away, and right to left brings it back.
        assertFalse(fling(20, 300, 200));
        assertTrue(fling(300, 20, 200));
        ViewGroup entries = (ViewGroup) game.findViewById(button_menu_news).getParent();
        Class<?>[] screens = {StandingsFragment.class, NewsFragment.class, StatsFragment.class, SocialFragment.class,
                StoreFragment.class, InventoryFragment.class, PlayerProfileFragment.class};
        // Each menu entry, in the order of the menu's children, opens its screen and covers the
        // menu again.
        for (int i = 0; i < screens.length; i++) {
            assertFalse(covered(button_masthead_menu));
            assertTrue(covered(entries.getChildAt(i).getId()));
            assertEquals(screens[i], screen().getClass());
        }
        // Back, menu open, by the masthead button and by the device's key: the menu closes and the
        // last main screen replaces the menu screen
        assertFalse(covered(button_masthead_menu));
        assertTrue(covered(button_masthead_back) && screen() instanceof MapFragment);
        assertTrue(covered(button_menu_store) && screen() instanceof StoreFragment);
        assertFalse(covered(button_masthead_menu));
        game.onBackPressed();
        idle(1000);
        assertTrue(game.slidingLayout.isOpen() && screen() instanceof MapFragment);

        // The sound toggle turns sound off and shows the off icon.
        click(imageview_menu_sound);
        assertFalse(app().isSoundEnabled());
        assertEquals(R.drawable.menu_icon_sound_off, shadowOf(((ImageView) game.findViewById(imageview_menu_sound)).getDrawable()).getCreatedFromResId());
        // Help opens a dialog whose text begins with the how-to-play heading.
        click(button_menu_help);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), textview_about).startsWith("How to play"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuGestureAndBackLimits() throws Exception {
        launchWithFrames();
        assertTrue("right to left only closes", fling(300, 20, 200));
        // A 40 pixel move is too short, and an end 300 pixels below the start is too steep, so
        // both leave the content covering.
        assertTrue("too short", fling(20, 60, 200));
        assertTrue("too steep", fling(20, 300, 500));
        assertTrue("back on a main screen keeps it", covered(button_masthead_back) && screen() instanceof MapFragment);
        // Back on the map, the first main screen, finishes the activity.
        game.onBackPressed();
        assertTrue("back on the first main screen leaves the game", game.isFinishing());
    }
}
