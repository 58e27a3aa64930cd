/*
 * Hosts the game: a sliding content layout whose container shows one fragment at a time, a menu
 * behind it, a MapView with a single venue overlay, and handlers for dialogs that have no target
 * fragment. Screens are kept in two lists, chosen by each fragment's ScreenType; showFragment and
 * popFragment keep the lists and the fragment container in step, and currentFragment reads the
 * top. Map code adds venue pins through addOverlayItem while MapBounds gathers their positions.
 * The activity also sets the billing handler only while started, and on stop sets or cancels a
 * daily reminder.
 */
package com.pelleza.bekobbl.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.billing.BillingDispatcher;
import com.pelleza.bekobbl.billing.ToastPurchaseCallback;
import com.pelleza.bekobbl.dialogs.AbstractTwoButtonDialog;
import com.pelleza.bekobbl.dialogs.EditTextDialog;
import com.pelleza.bekobbl.dialogs.FoursquareCheckinDialog;
import com.pelleza.bekobbl.dialogs.LogoutDialog;
import com.pelleza.bekobbl.dialogs.SingleButtonDialog;
import com.pelleza.bekobbl.dialogs.SocialPostDialog;
import com.pelleza.bekobbl.dialogs.TwitterPostDialog;
import com.pelleza.bekobbl.dialogs.VenueOpponentDialog;
import com.pelleza.bekobbl.dialogs.ViewBuildingDialog;
import com.pelleza.bekobbl.fragments.BaseFragment;
import com.pelleza.bekobbl.fragments.MapFragment;
import com.pelleza.bekobbl.fragments.PlayerProfileFragment;
import com.pelleza.bekobbl.fragments.VenueFragment;
import com.pelleza.bekobbl.listeners.ActionListener;
import com.pelleza.bekobbl.listeners.CountListener;
import com.pelleza.bekobbl.listeners.ItemFilter;
import com.pelleza.bekobbl.listeners.MoveListener;
import com.pelleza.bekobbl.maps.MapBounds;
import com.pelleza.bekobbl.maps.VenueItem;
import com.pelleza.bekobbl.maps.VenueOverlay;
import com.pelleza.bekobbl.model.Venue;
import com.pelleza.bekobbl.model2.ScreenType;
import com.pelleza.bekobbl.receivers.LaunchAppNotificationReceiver;
import com.pelleza.bekobbl.views.SlidingFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The game screen: one fragment at a time in the sliding content, the menu behind it, and the map
 * that MapFragment shows. It answers the dialogs shown without a target fragment.
 */
public class GameActivity extends SocialPostActivity implements MoveListener, ItemFilter, ActionListener, CountListener {
    /** Screens shown, oldest first; the last of menuFragments, or else of mainFragments, is on screen. */
    final List<BaseFragment> mainFragments = new ArrayList<BaseFragment>();
    /**
     * Screens of any ScreenType other than Main; while not empty they cover mainFragments, and any
     * showFragment with main true empties the list.
     */
    final List<BaseFragment> menuFragments = new ArrayList<BaseFragment>();
    /**
     * Its isOpen state decides what back does, whether showFragment toggles the menu, and whether
     * onCount replaces or pushes a screen.
     */
    SlidingFrameLayout slidingLayout;
    View mastheadMenuButton;
    ImageView soundToggle;
    /** Set on logout, so stopping cancels the reminder instead of setting one. */
    boolean suppressAlarm;

    /**
     * Built in code with the API key from resources; getMapView hands it out, and all the overlay
     * methods below work on it.
     */
    private MapView mapView;
    /**
     * The one overlay holding every venue pin; setRouteVisible adds or removes it as a whole.
     */
    private VenueOverlay venueOverlay;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        mapView = new MapView(this, getString(R.string.maps_api_key));
        venueOverlay = new VenueOverlay(this);

        slidingLayout = (SlidingFrameLayout) findViewById(R.id.layout_slidingContent);
        mastheadMenuButton = findViewById(R.id.button_masthead_menu);
        mastheadMenuButton.setOnClickListener(new ClosePanelClickListener(this));
        findViewById(R.id.button_masthead_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.button_menu_standings).setOnClickListener(new NewsClickListener(this));
        findViewById(R.id.button_menu_news).setOnClickListener(new PlayersClickListener(this));
        findViewById(R.id.button_menu_stats).setOnClickListener(new ResultsClickListener(this));
        findViewById(R.id.button_menu_social).setOnClickListener(new ScheduleClickListener(this));
        findViewById(R.id.button_menu_store).setOnClickListener(new StatsClickListener(this));
        findViewById(R.id.button_menu_inventory).setOnClickListener(new TeamsClickListener(this));
        findViewById(R.id.button_menu_profile).setOnClickListener(new ProfileClickListener(this));
        findViewById(R.id.button_menu_help).setOnClickListener(new NavigateClickListener(this));
        soundToggle = (ImageView) findViewById(R.id.imageview_menu_sound);
        // The icon starts from the sound setting stored in the application.
        soundToggle.setImageResource(BekoBBLApplication.instance.isSoundEnabled() ? R.drawable.menu_icon_sound_on : R.drawable.menu_icon_sound_off);
        soundToggle.setOnClickListener(new SoundToggleClickListener(this));
        // Runs after the first layout, when the widths are known
        slidingLayout.post(new ContentLayoutRunnable(this));
        // Fling detection goes to FlingGestureListener and is fed every touch from
        // dispatchTouchEvent.
        gestureDetector = new GestureDetector(this, new FlingGestureListener(this));

        // Only on a fresh start is the map pushed as the first main screen; on recreation nothing
        // is added here.
        if (savedInstanceState == null) {
            // The menu list is empty at this point anyway; main true also toggles the sliding
            // layout if it is not open.
            showFragment(MapFragment.newInstance(), true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // The detector only watches for flings; every touch still reaches the views
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // With the menu out, back does what the masthead back button does; otherwise it leaves a
        // pushed screen, and on the first main screen it leaves the game
        if (!slidingLayout.isOpen()) {
            // Called directly, with a null view in place of the clicked button.
            new BackClickListener(this).onClick(null);
        } else if (menuFragments.isEmpty() && mainFragments.size() < 2) {
            super.onBackPressed();
        } else {
            popFragment();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Purchase results arrive as toasts on this screen only between onStart and onStop, which
        // clears the handler again.
        BillingDispatcher.setHandler(new ToastPurchaseCallback(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        BillingDispatcher.setHandler(null);
        // Remind the player to come back in a day; after a logout, cancel the reminder instead
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, LaunchAppNotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (suppressAlarm) {
            alarms.cancel(reminder);
        } else {
            // RTC does not wake a sleeping device; the broadcast goes out at the first wake after
            // now plus 24 hours.
            alarms.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, reminder);
        }
    }

    /*-------------------------------------------------------------------------------------
     * 				SCREENS
     *-------------------------------------------------------------------------------------*/

    private BaseFragment currentFragment() {
        // Menu screens, when there are any, sit over the main ones; null when both lists are
        // empty.
        List<BaseFragment> stack = menuFragments.isEmpty() ? mainFragments : menuFragments;
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Puts the fragment in the container in place of the current one. main is true for a screen
     * of its own (a main screen, or a menu entry): the menu screens before it are dropped and the
     * sliding menu closes. Otherwise the fragment goes on top and popFragment returns from it.
     */
    public void showFragment(final BaseFragment fragment, final boolean main) {
        if (main) {
            menuFragments.clear();
        }
        (fragment.getScreenType() == ScreenType.Main ? mainFragments : menuFragments).add(fragment);
        // replace uses no back stack; the two lists are the only record popFragment goes by.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragmentContainer, fragment).commit();

        // Pushed screens (main false) leave the sliding layout as it is.
        if (main && !slidingLayout.isOpen()) {
            toggleMenu();
        }
    }

    /**
     * Drops the current screen and shows the one before it. The first main screen stays.
     */
    public void popFragment() {
        List<BaseFragment> stack = menuFragments.isEmpty() ? mainFragments : menuFragments;
        // Example: mainFragments holding only the map with no menu screens returns at once, so the
        // map is never removed; with the map and a venue, the venue goes and the map comes back.
        if (stack == mainFragments && stack.size() < 2) {
            return;
        }
        stack.remove(stack.size() - 1);
        // currentFragment is read after the removal, so it is the new top; when the last menu
        // screen goes, it falls back to mainFragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragmentContainer, currentFragment()).commit();
    }

    /**
     * Slides the content away to show the menu, or back over it.
     */
    void toggleMenu() {
        slidingLayout.slide(true);
    }

    private void showVenue(final Venue venue, final int overlayIndex) {
        try {
            // newInstance declares JSONException; on failure a toast is shown and the current
            // screen stays.
            showFragment(VenueFragment.newInstance(venue, overlayIndex), true);
        } catch (JSONException e) {
            showToastMessage(R.string.toast_FailedExecutingRequest, null, true, true);
        }
    }

    /**
     * Opens a player's profile; from the menu it is a screen of its own, elsewhere it goes on top.
     */
    @Override
    public void onCount(final Integer zid) {
        showFragment(PlayerProfileFragment.newInstance(zid), !slidingLayout.isOpen());
    }

    /*-------------------------------------------------------------------------------------
     * 				MAP
     *-------------------------------------------------------------------------------------*/

    public MapView getMapView() {
        return mapView;
    }

    public GeoPoint getMapCenter() {
        return mapView.getMapCenter();
    }

    /**
     * Shows or hides the venue pins.
     */
    public void setRouteVisible(final boolean visible) {
        // Removing first keeps the overlay in the list at most once; removing an absent overlay
        // changes nothing.
        mapView.getOverlays().remove(venueOverlay);
        if (visible) {
            mapView.getOverlays().add(venueOverlay);
        }
    }

    /**
     * Adds a pin and returns its index. clear first drops all pins and the map bounds (a new
     * search); repopulate makes the pin tappable at once, otherwise clearOverlays does it.
     */
    public int addOverlayItem(final Venue venue, final boolean clear, final boolean repopulate) {
        if (clear) {
            venueOverlay.clearItems(false);
            // Reset together with the clear, so the bounds cover only the venues of this search.
            MapBounds.reset();
        }
        // Every pin widens the bounds, whether or not the pins were cleared.
        MapBounds.include(venue.getLatLng());
        // The returned index is the one later passed to updateOverlayItem.
        return venueOverlay.addItem(new VenueItem(venue), repopulate);
    }

    /**
     * Drops the pin at index, which addOverlayItem then adds again with the venue's new state.
     */
    public void updateOverlayItem(final int index, final boolean redraw, final boolean repopulate) {
        venueOverlay.removeItem(index, repopulate);
        // With redraw false the map is not repainted here; a later invalidateMap or clearOverlays
        // does it.
        if (redraw) {
            invalidateMap();
        }
    }

    /**
     * Repopulates the overlay with every pin added so far, so all of them show and answer taps.
     */
    public void clearOverlays() {
        // Refresh before invalidate, so the redraw shows the repopulated pins.
        venueOverlay.refresh();
        invalidateMap();
    }

    public void invalidateMap() {
        // invalidate only schedules a redraw of the MapView.
        mapView.invalidate();
    }

    /*-------------------------------------------------------------------------------------
     * 				SOUNDS
     *-------------------------------------------------------------------------------------*/

    public void playBbOpen() {
        // All game sounds go through playTone, so none plays while sound is off in the
        // application.
        playTone(ToneGenerator.TONE_PROP_PROMPT);
    }

    public void playBbLaunch() {
        playTone(ToneGenerator.TONE_PROP_BEEP2);
    }

    public void playAttackInProgress() {
        playTone(ToneGenerator.TONE_PROP_BEEP);
    }

    public void playAttackWon() {
        playTone(ToneGenerator.TONE_SUP_CONFIRM);
    }

    public void playAttackLost() {
        playTone(ToneGenerator.TONE_SUP_ERROR);
    }

    /*-------------------------------------------------------------------------------------
     * 				DIALOGS SHOWN WITHOUT A TARGET FRAGMENT
     *-------------------------------------------------------------------------------------*/

    /**
     * Yes on LogoutDialog logs out; the positive button of VenueOpponentDialog opens the opponent.
     */
    @Override
    public boolean onPositiveClick(final AbstractTwoButtonDialog item) {
        if (item instanceof LogoutDialog) {
            // Set before the task runs, so a stop during logout cancels the reminder instead of
            // setting it; LogoutTask sets it again on success.
            suppressAlarm = true;
            showMessage(R.string.progressDialog_ExecutingRequest);
            // The progress dialog stays until the toast from LogoutTask's result ends it.
            new LogoutTask(this).execute();
        } else if (item instanceof VenueOpponentDialog) {
            // main false: the profile goes on top and back returns to the screen under it.
            showFragment(PlayerProfileFragment.newInstance(((VenueOpponentDialog) item).getOpponentZid()), false);
        }
        // true for every dialog, matched above or not.
        return true;
    }

    /**
     * The negative button of VenueOpponentDialog opens the venue, which loads itself from its id.
     */
    @Override
    public boolean onNegativeClick(final AbstractTwoButtonDialog item) {
        if (item instanceof VenueOpponentDialog) {
            Venue venue = new Venue();
            venue.setVenueId(((VenueOpponentDialog) item).getVenueId());
            // Index -1: no overlay index is known for a venue built from an id alone.
            showVenue(venue, -1);
        }
        return true;
    }

    /**
     * ViewBuildingDialog opens its venue; any other (MarketConnectErrorDialog) just closes.
     */
    @Override
    public boolean accepts(final SingleButtonDialog item) {
        if (item instanceof ViewBuildingDialog) {
            showVenue(((ViewBuildingDialog) item).getVenue(), ((ViewBuildingDialog) item).getOverlayIndex());
        }
        return true;
    }

    @Override
    public boolean canAccept(final EditTextDialog item) {
        if (item instanceof SocialPostDialog) {
            // The post methods come from SocialPostActivity; the check-in dialog also passes its
            // venue id.
            postToFacebook(item.getInputText());
        } else if (item instanceof TwitterPostDialog) {
            postToTwitter(item.getInputText());
        } else if (item instanceof FoursquareCheckinDialog) {
            postToFoursquare(((FoursquareCheckinDialog) item).getVenueId(), item.getInputText());
        }
        return true;
    }

    @Override
    public boolean canReject(final EditTextDialog item) {
        // Cancel in any of these dialogs only closes it.
        return true;
    }
}
