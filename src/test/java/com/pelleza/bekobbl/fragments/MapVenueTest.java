/*
 * Plays the map and venue screens of GameActivity as a freshly created player in every test.
 * start() creates the user through ApiRequests, stores the location and tips count and builds the
 * activity. Geocoder searches are answered by the DeviceGeocoder shadow from its static list,
 * which a test sets before searching. Helpers drive the main looper with a controlled clock:
 * run(ms) advances it by ms, and idle() also waits for the progress dialog to close, so held
 * keypad buttons and timed battle messages replay the same way each run. Dialog helpers always act
 * on the newest dialog, so each tap must follow the step that showed it.
 */
package com.pelleza.bekobbl.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.pelleza.bekobbl.AppTest;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.activities.GameActivity;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.model.Player;
import com.pelleza.bekobbl.model.Venue;
import com.pelleza.bekobbl.model2.GeoUtils;
import com.pelleza.bekobbl.model2.UnitRole;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.net.ApiResponse;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

/** Map, search, venue, keypad, spy, buzzer beater, battle report; each as a new player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapVenueTest.DeviceGeocoder.class)
public class MapVenueTest extends AppTest {
    /**
     * Set by start(); every helper reads it, so start() must run first.
     */
    GameActivity game;
    Player me;

    /** The device's geocoder: a search within a box answers these addresses. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so each test that searches sets it before the search; null stands for a device
         * whose geocoder answers null.
         */
        static List<Address> found;

        @Implementation
        protected void getFromLocationName(String name, int max, double a, double b, double c, double d, Geocoder.GeocodeListener listener) {
            listener.onGeocode(found);
        }
    }

    static ApiResponse call(Consumer<NetCallback> request) {
        // Turns a callback request into a blocking call: the response lands in the array and await
        // polls until it is set; a failure or cancel leaves it null.
        ApiResponse[] out = new ApiResponse[1];
        request.accept(new NetCallback() {
            public void onCancel() {}
            public void onFailure() {}
            public void onResponse(ApiResponse response) {
                out[0] = response;
            }
        });
        await(() -> out[0] != null);
        return out[0];
    }

    /** A new player opens the game at the saved location, or without one (lat 0) waits for a fix. */
    void start(double lat, double lng, int tipsSeen) throws Exception {
        BekoBBLApplication app = BekoBBLApplication.instance;
        me = new Player(new JSONObject(call(c -> ApiRequests.createUser(301, c)).getBody()));
        app.setCurrentUser(me);
        // lat 0 means no saved location, so an exact latitude of 0 cannot be tested through
        // start().
        app.saveLocation(lat == 0 ? null : GeoUtils.fromCoordinates(lat, lng));
        // seeTheMap passes 0 and gets the welcome tip; the other tests pass 2.
        app.setTipsAcknowledged(tipsSeen);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Without a saved location the test waits for nothing here; seeTheMap supplies a fix and
        // then calls idle itself.
        if (lat != 0) {
            idle();
        }
    }

    /** Runs the looper until the request behind the progress dialog has answered. */
    void idle() {
        run(0);
        // The request is answered on another thread, so the looper is run once and then polled
        // until the progress dialog is hidden.
        await(() -> !game.getProgressDialog().isShowing());
    }

    static void run(long millis) {
        // Advances the paused looper's clock by millis, running tasks that fall due on the way; 0
        // runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    ItemizedOverlay pins() {
        // Pins are taken to be the map's first overlay.
        return (ItemizedOverlay) game.getMapView().getOverlays().get(0);
    }

    /** Taps the pin nearest the point, as the map does for a user's tap. */
    void tapPin(double lat, double lng) {
        // The overlay decides which pin the point hits; the tests pass a pin's own coordinates.
        pins().onTap(GeoUtils.fromCoordinates(lat, lng), game.getMapView());
    }

    void openVenue(double lat, double lng) {
        tapPin(lat, lng);
        // The neutral button of the pin's popup opens the venue, and idle waits for its data.
        tap(R.id.layout_button_neutral);
        idle();
    }

    void search(String input, int button) {
        click(R.id.layout_map_menu_search);
        // The positive button searches for an address, the negative one for a building by name.
        type(input, button);
    }

    static void type(String input, int button) {
        ((EditText) in(R.id.edittext_dialog_input)).setText(input);
        tap(button);
    }

    /** A view of the dialog on top. */
    static View in(int id) {
        run(0);
        // Runs due tasks first so a just-opened dialog is the newest one; the view is null when
        // the dialog has no such id.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static void tap(int button) {
        in(button).performClick();
    }

    static String shown(int id) {
        return ((TextView) in(id)).getText().toString();
    }

    String text(int id) {
        run(0);
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    void click(int id) {
        game.findViewById(id).performClick();
        run(0);
    }

    static void touch(View view, int action) {
        // Down time, event time and position are all 0; only the action varies.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** A finger on a keypad button for so long. */
    void press(int id, long millis) {
        touch(game.findViewById(id), MotionEvent.ACTION_DOWN);
        // The clock advances between down and up, so any repeating work a held button posts runs
        // during the press.
        run(millis);
        touch(game.findViewById(id), MotionEvent.ACTION_UP);
    }

    static boolean played(int tone) {
        return ShadowToneGenerator.getPlayedTones().stream().anyMatch(t -> t.type() == tone);
    }

    static int icons(View view) {
        // Counts ImageViews with a drawable in the view's subtree, recursing through ViewGroups.
        int n = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += icons(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    @Test
    public void seeTheMap() throws Exception {
        start(0, 0, 0);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.40);
        // Without a saved location the game needs a fix; the simulated GPS fix goes to the
        // activity's LocationManager, and idle waits for the venues around it.
        shadowOf(game.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
        assertEquals(13, pins().size());
        // First run: the welcome tip, then the bubble over the map buttons
        assertEquals("Welcome", shown(R.id.textview_dialog_title));
        // The tip is the first child of the dialog's content view; a down and up on it moves on to
        // the bubble.
        View tip = ((ViewGroup) in(android.R.id.content)).getChildAt(0);
        touch(tip, MotionEvent.ACTION_DOWN);
        touch(tip, MotionEvent.ACTION_UP);
        assertEquals(string(R.string.lblBubble_Message1), shown(R.id.textview_dialog_message_1));
        click(R.id.layout_map_menu_view);
        // The view button switches the map to satellite.
        assertTrue(game.getMapView().isSatellite());
        click(R.id.layout_map_menu_refresh);
        idle();
        assertEquals(13, pins().size());
        // Fans: the player's own venues only; a new player holds none
        click(R.id.layout_map_menu_fans);
        awaitToast(string(R.string.toast_NoBuildingsFoundLocally));
        assertEquals(1, pins().size());
    }

    @Test
    public void noFixOrConnection() throws Exception {
        // Location is turned off before the activity exists, so it is off from the first lookup.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(false);
        start(0, 0, 2);
        awaitToast(string(R.string.toast_FailedLocatingUser1));
        awaitToast(string(R.string.toast_FailedLocatingUser2));
        // A null active network reads as offline, so refresh must show the no-connection toast and
        // leave no progress dialog showing.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.layout_map_menu_refresh);
        awaitToast(string(R.string.toast_NoInternetConnection));
        assertFalse(game.getProgressDialog().isShowing());
    }

    @Test
    public void searchTheMap() throws Exception {
        start(48.14, 11.58, 2);
        Address address = new Address(null);
        address.setLatitude(52.5219);
        address.setLongitude(13.4132);
        DeviceGeocoder.found = List.of(address);
        search("Alexanderplatz 1", R.id.layout_button_positive);
        idle();
        // The address search moves the map to the geocoder's answer and loads 13 pins there; the
        // building search finds 2, one of which is tapped.
        assertEquals(13, pins().size());
        search("Hangar", R.id.layout_button_negative);
        idle();
        assertEquals(2, pins().size());
        tapPin(52.4731, 13.4017);
        assertEquals("Airfield Hangar", shown(R.id.textview_dialog_title));
    }

    @Test
    public void searchPrompts() throws Exception {
        start(52.52, 13.40, 2);
        // An empty address gives a prompt, and the search dialog stays open for the retry below.
        search("", R.id.layout_button_positive);
        awaitToast(string(R.string.toast_EnterAddressToGoTo));
        assertTrue(in(R.id.edittext_dialog_input).isShown());
        tap(R.id.layout_button_negative);
        awaitToast(string(R.string.toast_EnterBuildingToFind));
        DeviceGeocoder.found = List.of();
        // Types into the still-open dialog; an empty result must end in the failure toast with the
        // progress dialog closed.
        type("Nowhere Street 9", R.id.layout_button_positive);
        awaitToast(string(R.string.toast_FailedFindingAddress));
        assertFalse(game.getProgressDialog().isShowing());
        // A device without a geocoding backend answers null: the same, no hang
        DeviceGeocoder.found = null;
        // A null answer must not leave the progress dialog open; idle returns only once it has
        // closed.
        search("Nowhere Street 9", R.id.layout_button_positive);
        idle();
        search("Nowhere Hall", R.id.layout_button_negative);
        awaitToast(string(R.string.toast_FailedFindingBuilding2));
        assertFalse(game.getProgressDialog().isShowing());
    }

    @Test
    public void openVenueFromPin() throws Exception {
        start(52.52, 13.40, 2);
        tapPin(52.4951, 13.4249);
        assertEquals("Canal Boathouse", shown(R.id.textview_dialog_title));
        // The pin's popup names the holder, which must match the occupier label once the venue is
        // open.
        String holder = shown(R.id.textview_dialog_message);
        tap(R.id.layout_button_neutral);
        idle();
        assertEquals(holder, text(R.id.lblOccupierTeamname));
    }

    @Test
    public void attackFromKeypad() throws Exception {
        start(52.52, 13.40, 2);
        openVenue(52.5026, 13.4453);
        // Held, a button adds fans until the credits (4 x 1024 of 5000) or the 40 seats run out
        press(R.id.layout_venue_keypad_button_u10, 5000);
        // 904 is 5000 − 4 × 1024; the u01 press then spends 20 more, and clear restores all 5,000,
        // shown with a grouping separator.
        assertEquals("904", text(R.id.lblAvailableCredits));
        press(R.id.layout_venue_keypad_button_u01, 5000);
        assertEquals("884", text(R.id.lblAvailableCredits));
        click(R.id.layout_venue_keypad_button_clear);
        assertEquals("5,000", text(R.id.lblAvailableCredits));
        press(R.id.layout_venue_keypad_button_u02, 100);
        // A 100 ms press adds one fan, 4 credits here.
        assertEquals("4,996", text(R.id.lblAvailableCredits));
        click(R.id.layout_venue_keypad_button_kickoff);
        // After kickoff the battle runs, and the newest dialog must offer Continue.
        idle();
        assertTrue(in(R.id.layout_button_continue).isShown());
    }

    @Test
    public void kickoffOutcomes() throws Exception {
        start(52.52, 13.40, 2);
        // The player's other device takes a venue with a buzzer beater; this one still counts 5000 credits
        JSONObject buzzer = new JSONObject(call(c -> ApiRequests.postVenueAction(112, UnitRole.Buster, null, c)).getBody());
        openVenue(52.5026, 13.4453);
        click(R.id.layout_venue_keypad_button_kickoff);
        // Kickoff with nothing picked gives two toasts in turn.
        awaitToast(string(R.string.toast_NoUnitsSelected1));
        awaitToast(string(R.string.toast_NoUnitsSelected2));
        press(R.id.layout_venue_keypad_button_u10, 5000);
        click(R.id.layout_venue_keypad_button_kickoff);
        // The game still counts 5000 credits and lets 4096 be picked; the expected message holds
        // the credits left in the buzzer call's response.
        awaitToast("Not enough credits: 4096 needed, " + buzzer.getJSONObject("user").getInt("credits") + " left");
        game.onBackPressed();
        openVenue(52.5051, 13.2784);
        // At this venue the kickoff button reads Save, and kickoff reports the force saved.
        assertEquals(string(R.string.lblSave), text(R.id.lblKickoff));
        press(R.id.layout_venue_keypad_button_u01, 100);
        click(R.id.layout_venue_keypad_button_kickoff);
        awaitToast("Your force at Radio Tower Terrace is saved");
        // A venue nobody holds: fans can be picked, but there is no action to send
        game.showFragment(VenueFragment.newInstance(new Venue(new JSONObject("{id:113,name:'Empty Lot',force:{}}")), -1), true);
        String credits = text(R.id.lblAvailableCredits);
        press(R.id.layout_venue_keypad_button_u01, 100);
        assertNotEquals(credits, text(R.id.lblAvailableCredits));
        click(R.id.layout_venue_keypad_button_kickoff);
        awaitToast(string(R.string.toast_FailedExecutingRequest));
    }

    @Test
    public void spy() throws Exception {
        start(52.52, 13.40, 2);
        openVenue(52.5391, 13.4124);
        click(R.id.layout_venue_keypad_button_s02);
        // The spy button asks for confirmation first; idle waits for its request.
        tap(R.id.layout_button_positive);
        idle();
        awaitToast(string(R.string.toast_OpponentFansShownInGrid));
        View enemy = game.findViewById(R.id.selectedUnitsGridEnemyDeployedUnits);
        assertTrue(enemy.isShown());
        // The enemy grid shows one icon per seat taken, and the spy costs 500 credits.
        assertEquals(Integer.parseInt(text(R.id.lblSeatsTaken)), icons(enemy));
        assertEquals("4,500", text(R.id.lblAvailableCredits));
        click(R.id.selectedUnitsGridEnemyDeployedUnits);
        // Clicking the enemy grid hides it; clicking the own grid shows it again.
        assertFalse(enemy.isShown());
        click(R.id.selectedUnitsGridOwnDeployedUnits);
        assertTrue(enemy.isShown());
    }

    @Test
    public void buzzerBeater() throws Exception {
        start(52.52, 13.40, 2);
        openVenue(52.5051, 13.2784);
        click(R.id.layout_venue_keypad_button_p01);
        // The buzzer button plays the prompt tone before its confirmation dialog.
        assertTrue(played(ToneGenerator.TONE_PROP_PROMPT));
        tap(R.id.layout_button_positive);
        // The white flash shows at once on confirming, before the request has answered.
        assertTrue(game.findViewById(R.id.view_whiteFlash).isShown());
        idle();
        assertTrue(in(R.id.layout_button_continue).isShown());
        assertTrue(played(ToneGenerator.TONE_PROP_BEEP2));
    }

    @Test
    public void battleReport() throws Exception {
        start(52.52, 13.40, 2);
        openVenue(52.5051, 13.2784);
        click(R.id.layout_venue_keypad_button_p01);
        tap(R.id.layout_button_positive);
        idle();
        // The flash runs its 2.5 s first; then half time, and the final score 2.5 s on
        TextView message = (TextView) in(R.id.lblBattleMessage);
        await(() -> message.getText().length() > 0);
        // Half time is the first message once the flash is over.
        assertEquals(string(R.string.lblHalfTime), message.getText().toString());
        // Another 2.5 s on the clock brings the final message naming the taken venue, with the
        // confirm tone.
        run(2500);
        assertTrue(message.getText().toString().contains("took Radio Tower Terrace"));
        assertTrue(played(ToneGenerator.TONE_SUP_CONFIRM));
        tap(R.id.layout_button_continue);
        // Once taken, the venue's kickoff button reads Save, and its pin names the player's team
        // as holder.
        assertEquals(string(R.string.lblSave), text(R.id.lblKickoff));
        game.onBackPressed();
        tapPin(52.5051, 13.2784);
        assertEquals(me.getTeamName(), shown(R.id.textview_dialog_message));
    }
}
