/*
 * Shows one venue's details and a keypad for picking units, then sends the pick to the server as a
 * defend or attack action, or spends credits on a spy or buzzer beater action. The venue arrives
 * as JSON in the fragment arguments. onResume either fetches it, when its force is unknown, or
 * fills the views through updateViews. Whether the current user's zid equals the occupier's zid
 * decides the keypad labels, the action type and which extra actions are offered. Keypad taps
 * change only a local credit count, while server replies replace the venue and user data through
 * handleOpponentVenue, handleAttackResult or showMessageFromJson.
 */
package com.pelleza.bekobbl.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.activities.GameActivity;
import com.pelleza.bekobbl.dialogs.AbstractTwoButtonDialog;
import com.pelleza.bekobbl.dialogs.BattleReportDialog;
import com.pelleza.bekobbl.dialogs.BuzzerBeaterDialog;
import com.pelleza.bekobbl.dialogs.SpyMessageDialog;
import com.pelleza.bekobbl.dialogs.TipDialog;
import com.pelleza.bekobbl.listeners.MessageListener;
import com.pelleza.bekobbl.listeners.MoveListener;
import com.pelleza.bekobbl.listeners.ResultListener;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.model.BattleResult;
import com.pelleza.bekobbl.model.UnitCounts;
import com.pelleza.bekobbl.model.Venue;
import com.pelleza.bekobbl.model2.ScreenType;
import com.pelleza.bekobbl.model2.Team;
import com.pelleza.bekobbl.model2.Unit;
import com.pelleza.bekobbl.model2.UnitRole;
import com.pelleza.bekobbl.model2.WeakCallbackHandler;
import com.pelleza.bekobbl.views.SelectedUnitsGrid;
import com.pelleza.bekobbl.views.SlidingFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VenueFragment extends BaseFragment implements ResultListener, MessageListener, MoveListener {
    private ViewGroup infoLayout;

    private TextView creditsText;
    private TextView daysHeldText;
    private TextView seatsTakenText;
    private TextView occupierNameText;
    private TextView occupierTeamText;
    private ImageView occupierLogo;

    private ViewSwitcher unitGridSwitcher;
    private SelectedUnitsGrid ownUnitsGrid;
    private SelectedUnitsGrid enemyUnitsGrid;

    SlidingFrameLayout keypadLayout;
    ViewGroup keypadHeader;
    ImageView keypadToggleIcon;
    private ViewGroup clearButton;
    private ViewGroup creditsButton;
    private ViewGroup kickoffButton;
    private TextView kickoffLabel;
    /**
     * Indices 0 to 9 are unit buttons with repeat touch listeners; updateViews restyles 10 and 11
     * depending on who occupies the venue.
     */
    ViewGroup[] unitButtons;
    /**
     * Filled by position from Unit.values(), so the layout order must match the enum order.
     */
    private TextView[] unitNameTexts;
    /**
     * One entry shorter than unitNameTexts: the twelfth button has no cost label.
     */
    private TextView[] unitCostTexts;
    View whiteFlash;

    Venue venue;
    /**
     * Index of this venue's item in the GameActivity overlay; -1 makes refreshVenue do nothing.
     */
    private int overlayIndex;
    /**
     * Units picked on the keypad, none at first. updateViews reassigns this only when the venue has
     * an occupier.
     */
    private UnitCounts selection = new UnitCounts();
    /**
     * Local count shown on screen. addUnit lowers it and refundSelection raises it, and
     * updateViews resets it from the current user.
     */
    private int credits;

    /**
     * Set once a spy reply has loaded the opponent's force; after that handleOpponentTap switches
     * grids instead of offering another spy.
     */
    boolean opponentView;
    /**
     * Returned by allowsBackNavigation; true from showBattleReport until onResult.
     */
    private boolean battleReportShown;
    /**
     * KeypadLayoutRunnable runs its first-time slide sequence only while this is false.
     */
    boolean keypadPositioned;
    /**
     * Starts true and is saved from the layout in onPause, so a later layout pass restores a
     * keypad the user had closed.
     */
    boolean keypadOpen;

    /**
     * Static, so queued repeat messages are not tied to one view instance; onResume sets this
     * fragment as target and onPause clears it.
     */
    static final WeakCallbackHandler messageHandler = new WeakCallbackHandler();

    /**
     * Stores the venue as a JSON string so onCreate can rebuild it; throws if toJson fails.
     */
    public static VenueFragment newInstance(Venue venue, int overlayIndex) throws JSONException {
        Bundle arguments = new Bundle();
        arguments.putString("venue", venue.toJson().toString());
        arguments.putInt("iteimzedOverlayIndex", overlayIndex);
        VenueFragment venueFragment = new VenueFragment();
        venueFragment.setArguments(arguments);
        return venueFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Missing arguments and unparsable venue JSON both end in a toast and popFragment, and
        // venue is then never assigned.
        if (arguments == null || !arguments.containsKey("venue") || !arguments.containsKey("iteimzedOverlayIndex")) {
            showMessageText(R.string.toast_FailedExecutingRequest, null, true, false);
            popFragment();
        } else {
            try {
                this.venue = new Venue(new JSONObject(arguments.getString("venue")));
                this.overlayIndex = arguments.getInt("iteimzedOverlayIndex");
                this.battleReportShown = false;
                this.opponentView = false;
                this.keypadPositioned = false;
                this.keypadOpen = true;
            } catch (JSONException jsonEx) {
                showMessageText(R.string.toast_FailedExecutingRequest, null, true, false);
                popFragment();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_venue, null, false);
        // The slot counts match the view IDs bound below: 12 buttons, 12 name labels and 11 cost
        // labels.
        unitButtons = new ViewGroup[12];
        unitNameTexts = new TextView[12];
        unitCostTexts = new TextView[11];
        infoLayout = (ViewGroup) view.findViewById(R.id.layout_venue_info);
        creditsText = (TextView) view.findViewById(R.id.lblAvailableCredits);
        daysHeldText = (TextView) view.findViewById(R.id.lblDaysHeld);
        seatsTakenText = (TextView) view.findViewById(R.id.lblSeatsTaken);
        occupierNameText = (TextView) view.findViewById(R.id.lblOccupierGamername);
        occupierTeamText = (TextView) view.findViewById(R.id.lblOccupierTeamname);
        occupierLogo = (ImageView) view.findViewById(R.id.imgOccupierTeamLogo);
        unitGridSwitcher = (ViewSwitcher) view.findViewById(R.id.viewswitcher_venue_selectedUnitsGrids);
        ownUnitsGrid = (SelectedUnitsGrid) view.findViewById(R.id.selectedUnitsGridOwnDeployedUnits);
        enemyUnitsGrid = (SelectedUnitsGrid) view.findViewById(R.id.selectedUnitsGridEnemyDeployedUnits);
        keypadLayout = (SlidingFrameLayout) view.findViewById(R.id.layout_venue_keypad);
        keypadHeader = (ViewGroup) view.findViewById(R.id.layout_keypad_header);
        keypadToggleIcon = (ImageView) view.findViewById(R.id.imgKeypadToggleVisibility);
        clearButton = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_clear);
        creditsButton = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_credits);
        kickoffButton = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_kickoff);
        kickoffLabel = (TextView) view.findViewById(R.id.lblKickoff);
        unitButtons[0] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_u01);
        unitButtons[1] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_u02);
        unitButtons[2] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_u03);
        unitButtons[3] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_u04);
        unitButtons[4] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_u05);
        unitButtons[5] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_u06);
        unitButtons[6] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_u07);
        unitButtons[7] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_u08);
        unitButtons[8] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_u09);
        unitButtons[9] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_u10);
        unitButtons[10] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_s02);
        unitButtons[11] = (ViewGroup) view.findViewById(R.id.layout_venue_keypad_button_p01);
        unitNameTexts[0] = (TextView) view.findViewById(R.id.lblUnitNameU01);
        unitNameTexts[1] = (TextView) view.findViewById(R.id.lblUnitNameU02);
        unitNameTexts[2] = (TextView) view.findViewById(R.id.lblUnitNameU03);
        unitNameTexts[3] = (TextView) view.findViewById(R.id.lblUnitNameU04);
        unitNameTexts[4] = (TextView) view.findViewById(R.id.lblUnitNameU05);
        unitNameTexts[5] = (TextView) view.findViewById(R.id.lblUnitNameU06);
        unitNameTexts[6] = (TextView) view.findViewById(R.id.lblUnitNameU07);
        unitNameTexts[7] = (TextView) view.findViewById(R.id.lblUnitNameU08);
        unitNameTexts[8] = (TextView) view.findViewById(R.id.lblUnitNameU09);
        unitNameTexts[9] = (TextView) view.findViewById(R.id.lblUnitNameU10);
        unitNameTexts[10] = (TextView) view.findViewById(R.id.lblUnitNameS02);
        unitNameTexts[11] = (TextView) view.findViewById(R.id.lblUnitNameP01);
        unitCostTexts[0] = (TextView) view.findViewById(R.id.lblUnitCostU01);
        unitCostTexts[1] = (TextView) view.findViewById(R.id.lblUnitCostU02);
        unitCostTexts[2] = (TextView) view.findViewById(R.id.lblUnitCostU03);
        unitCostTexts[3] = (TextView) view.findViewById(R.id.lblUnitCostU04);
        unitCostTexts[4] = (TextView) view.findViewById(R.id.lblUnitCostU05);
        unitCostTexts[5] = (TextView) view.findViewById(R.id.lblUnitCostU06);
        unitCostTexts[6] = (TextView) view.findViewById(R.id.lblUnitCostU07);
        unitCostTexts[7] = (TextView) view.findViewById(R.id.lblUnitCostU08);
        unitCostTexts[8] = (TextView) view.findViewById(R.id.lblUnitCostU09);
        unitCostTexts[9] = (TextView) view.findViewById(R.id.lblUnitCostU10);
        unitCostTexts[10] = (TextView) view.findViewById(R.id.lblUnitCostS02);
        whiteFlash = view.findViewById(R.id.view_whiteFlash);
        // Labels are filled by index, so Unit.values() needs at least 12 entries in button order.
        Unit[] eachUnit = Unit.values();
        for (int i = 0; i < unitNameTexts.length; i++) {
            unitNameTexts[i].setText(eachUnit[i].getNameResId());
        }
        for (int i = 0; i < unitCostTexts.length; i++)
            unitCostTexts[i].setText(BekoBBLApplication.instance.getIntegerFormat().format(eachUnit[i].getCost()));
        infoLayout.setOnClickListener(new VenueInfoClickListener(this));
        ownUnitsGrid.setOnClickListener(new OwnProfileClickListener(this));
        enemyUnitsGrid.setOnClickListener(new SubmitClickListener(this));
        keypadHeader.setOnClickListener(new KeypadToggleClickListener(this));
        clearButton.setOnClickListener(new ConfirmClickListener(this));
        creditsButton.setOnClickListener(new ItemSelectClickListener(this));
        kickoffButton.setOnClickListener(new TapActionClickListener(this));
        // Only the ten unit slots get a repeating touch listener; these are the same ten slots
        // that refundSelection clears.
        for (int i = 0; i < 10; i++) {
            unitButtons[i].setOnTouchListener(new UnitRepeatTouchListener(this, i));
        }
        unitButtons[10].setOnClickListener(new CancelClickListener(this));
        unitButtons[11].setOnClickListener(new ShowBuyDialogClickListener(this));
        // Posted rather than run directly so that the heights it reads come from a finished layout
        // pass instead of being zero.
        keypadLayout.post(new KeypadLayoutRunnable(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        messageHandler.setTarget(this);
        // A null force means the full venue data hasn't been loaded yet.
        if (venue.getForce() == null)
            fetchVenue();
        else
            updateViews(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending repeat-add messages are removed before the handler loses its target.
        removeNextUnitMessages();
        messageHandler.setTarget(null);
        // Recorded so KeypadLayoutRunnable can slide the keypad closed again after the views are
        // rebuilt.
        keypadOpen = keypadLayout.isOpen();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.Main;
    }

    @Override
    public void onActivated() {
    }

    public void fetchVenue() {
        showMessage(R.string.progressDialog_ExecutingRequest);
        // ProfileLoadCallback receives the reply to this request.
        ApiRequests.getVenue(venue.getVenueId(), new ProfileLoadCallback(this));
    }

    final void showOccupierProfile() {
        // Does nothing for an unoccupied venue.
        if (venue.getOccZid() != null) {
            showFragment(PlayerProfileFragment.newInstance(venue.getOccZid()));
        }
    }

    final void refreshVenue() {
        GameActivity gameActivity = getGameActivity();
        // Updates the existing overlay entry, then adds one built from the current venue and keeps
        // the returned index for the next refresh.
        if (gameActivity != null && overlayIndex != -1) {
            gameActivity.updateOverlayItem(overlayIndex, false, false);
            overlayIndex = gameActivity.addOverlayItem(venue, false, true);
        }
    }

    /**
     * Tip id passed to TipDialog from updateViews while the acknowledged-tip count is at most 1.
     */
    private static final int TIP_SPY = 1;

    /**
     * Refreshes all labels, both grids and the keypad mode from venue and the current user. It
     * then shows the enemy grid when goToEnemyGrid is true and the own grid otherwise. A
     * JSONException shows a failure toast and pops the fragment.
     */
    public void updateViews(boolean goToEnemyGrid) {
        try {
            // Replaces the local credit count with the user's stored credits, dropping debits from
            // unsaved picks.
            setCredits(BekoBBLApplication.instance.getCurrentUser().getCredits());
            // Unknown values are shown as "?" rather than a number.
            if (venue.getDaysHeld() == null)
                daysHeldText.setText("?");
            else
                daysHeldText.setText(BekoBBLApplication.instance.getIntegerFormat().format(venue.getDaysHeld().intValue()));
            if (venue.getForce() == null || venue.getForce().getSpace() == null)
                seatsTakenText.setText("?");
            else
                seatsTakenText.setText(BekoBBLApplication.instance.getIntegerFormat().format(venue.getForce().getSpace()));
            if (TextUtils.isEmpty(venue.getOccGamerName()))
                occupierNameText.setText("");
            else
                occupierNameText.setText(venue.getOccGamerName());
            if (TextUtils.isEmpty(venue.getOccTeamName()))
                occupierTeamText.setText("");
            else
                occupierTeamText.setText(venue.getOccTeamName());
            Team occupierTeam;
            if (venue.getOccTeamId() != null && (occupierTeam = Team.fromId(venue.getOccTeamId())) != null)
                occupierLogo.setImageResource(occupierTeam.getTeamLogoResId());
            else
                occupierLogo.setImageDrawable(null);
            // With no occupier neither branch runs, so the button styling and the selection stay
            // as they were.
            if (venue.getOccZid() != null) {
                // The user holds this venue: buttons 10 and 11 lose their labels, kickoff reads
                // Save, and the selection starts from the deployed force, so kickoff later sends a
                // Defend action.
                if (venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid())) {
                    unitButtons[10].setBackgroundResource(R.drawable.attack_btn_top_centre);
                    unitCostTexts[10].setVisibility(View.INVISIBLE);
                    unitNameTexts[10].setVisibility(View.INVISIBLE);
                    unitButtons[11].setBackgroundResource(R.drawable.attack_btn_bottom_left);
                    unitNameTexts[11].setVisibility(View.INVISIBLE);
                    kickoffLabel.setText(R.string.lblSave);
                    if (venue.getForce() == null)
                        selection = new UnitCounts();
                    else
                        selection = new UnitCounts(venue.getForce().toJson(false));
                } else {
                    // Another player holds the venue: buttons 10 and 11 show their labels and cost
                    // again, kickoff reads Tip off, and the selection starts empty.
                    unitButtons[10].setBackgroundResource(R.drawable.attack_btn_s02);
                    unitCostTexts[10].setVisibility(View.VISIBLE);
                    unitNameTexts[10].setVisibility(View.VISIBLE);
                    unitButtons[11].setBackgroundResource(R.drawable.attack_btn_buzzerbeater);
                    unitNameTexts[11].setVisibility(View.VISIBLE);
                    kickoffLabel.setText(R.string.lblTipOff);
                    selection = new UnitCounts();
                    if (BekoBBLApplication.instance.getTipsAcknowledged() <= 1) {
                        TipDialog.newTipDialog(TIP_SPY).show(getFragmentManager(), null);
                    }
                }
            }
            ownUnitsGrid.showUnits(selection);
            enemyUnitsGrid.showUnits(venue.getForce());
            if (goToEnemyGrid)
                showNextGrid();
            else
                showPreviousGrid();
        } catch (JSONException jsonEx) {
            showMessageText(R.string.toast_FailedExecutingRequest, null, true, true);
            popFragment();
        }
    }

    private void setCredits(int credits) {
        this.credits = credits;
        creditsText.setText(BekoBBLApplication.instance.getIntegerFormat().format(credits));
    }

    private boolean addUnit(int unitIndex) {
        boolean success = false;
        // Picks are accepted only while the own-units grid (child 0) is showing; otherwise the
        // user is told to tap the grid, and the method returns false.
        if (unitGridSwitcher.getDisplayedChild() != 0) {
            showMessageWithArg(R.string.toast_TapGridToToggle, Toast.LENGTH_SHORT, true, true);
        } else {
            Unit[] units = Unit.values();
            int unitSpace = units[unitIndex].getSecondaryCost();
            int unitPrice = units[unitIndex].getCost();
            // Example: with 100 credits, a unit costing 30 whose space fits leaves 70 credits; a
            // next unit costing 80 is refused with no toast. A false result ends the repeat in
            // onMessage.
            if (unitSpace > selection.getFreeSpace() || unitPrice > credits) {
                success = false;
            } else {
                selection.incrementUnit(unitIndex);
                setCredits(credits - unitPrice);
                ownUnitsGrid.showUnits(selection);
                success = true;
            }
        }
        return success;
    }

    private boolean performSpy() {
        boolean success = false;
        // Compares the user's stored credits, not the local count, with the cost of
        // Unit.values()[10].
        if (BekoBBLApplication.instance.getCurrentUser().getCredits() < Unit.values()[10].getCost())
            showMessageWithArg(R.string.toast_NotEnoughCredits, Toast.LENGTH_SHORT, true, false);
        else {
            showMessage(R.string.progressDialog_ExecutingRequest);
            // ExecuteRequestCallback handles the reply; the request body is null.
            ApiRequests.postVenueAction(venue.getVenueId(), getSpyAction(), buildEmptyJson(), new ExecuteRequestCallback(this));
            success = true;
        }
        return success;
    }

    private boolean performBuster() {
        boolean success = false;
        // Checks the cost of Unit.values()[11] against the user's stored credits.
        if (BekoBBLApplication.instance.getCurrentUser().getCredits() < Unit.values()[11].getCost())
            showMessageWithArg(R.string.toast_NotEnoughCredits, Toast.LENGTH_SHORT, true, false);
        else {
            flashScreen();
            showMessage(R.string.progressDialog_ExecutingRequest);
            // ItemCreateCallback handles the reply.
            ApiRequests.postVenueAction(venue.getVenueId(), UnitRole.Buster, null, new ItemCreateCallback(this));
            success = true;
        }
        return success;
    }

    @Override
    public boolean onNegativeClick(AbstractTwoButtonDialog dialog) {
        return true;
    }

    @Override
    public boolean onPositiveClick(AbstractTwoButtonDialog dialog) {
        // For spy and buzzer beater dialogs the result is whether the request was sent, false when
        // credits fall short; any other dialog gets true.
        boolean success = false;
        if (dialog instanceof SpyMessageDialog)
            success = performSpy();
        else if (dialog instanceof BuzzerBeaterDialog)
            success = performBuster();
        else
            success = true;
        return success;
    }

    private void showSpyConfirmation() {
        SpyMessageDialog spyMessageDialog = SpyMessageDialog.newSpyMessageDialog();
        spyMessageDialog.setTargetFragment(this, 0);
        spyMessageDialog.show(getFragmentManager(), null);
    }

    private void showBusterConfirmation() {
        BuzzerBeaterDialog buzzerBeaterDialog = BuzzerBeaterDialog.newInstance();
        buzzerBeaterDialog.setTargetFragment(this, 0);
        buzzerBeaterDialog.show(getFragmentManager(), null);
        // The open sound is played only when the host is a GameActivity.
        if (getActivity() instanceof GameActivity) {
            ((GameActivity) getActivity()).playBbOpen();
        }
    }

    final void showPreviousGrid() {
        // Child 0 is the own-units grid and child 1 the enemy grid; each call does nothing when
        // its target is already showing.
        if (unitGridSwitcher.getDisplayedChild() != 0)
            unitGridSwitcher.showPrevious();
    }

    final void showNextGrid() {
        if (unitGridSwitcher.getDisplayedChild() == 0)
            unitGridSwitcher.showNext();
    }

    private void flashScreen() {
        // The overlay is made visible, then given a very slow fade-out whose listener holds this
        // fragment.
        whiteFlash.setVisibility(View.VISIBLE);
        Animation fade = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_veryslow);
        fade.setAnimationListener(new HideAnimationListener(this));
        whiteFlash.setAnimation(fade);
    }

    final void handleOpponentTap() {
        // Only for a venue held by another player. If the opponent's force is already loaded, it
        // switches to the enemy grid; otherwise it asks to confirm a spy.
        if (venue.getOccZid() != null && !venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid()))
            if (opponentView)
                showNextGrid();
            else
                showSpyConfirmation();
    }

    final void handleBusterTap() {
        if (venue.getOccZid() != null && !venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid()))
            showBusterConfirmation();
    }

    final void onKickoff() {
        // An empty selection only triggers two warning toasts.
        if (selection.totalValue() == 0) {
            showMessageWithArg(R.string.toast_NoUnitsSelected1, Toast.LENGTH_SHORT, true, true);
            showMessageWithArg(R.string.toast_NoUnitsSelected2, Toast.LENGTH_SHORT, true, true);
        } else if (venue.getOccZid() != null && venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid()) && !selection.isModified()) {
            popFragment();
        } else {
            showMessage(R.string.progressDialog_ExecutingRequest);
            // Any other case posts the selection with the action chosen by getActionType; if
            // building the JSON fails, the body is null.
            ApiRequests.postVenueAction(venue.getVenueId(), getActionType(), buildSelectionJson(), new ItemCreateNoRefreshCallback(this));
        }
    }

    final void refundSelection() {
        // Example: 2 units costing 15 in slot 0 and 1 unit costing 40 in slot 3 refund 2*15 + 1*40
        // = 70 credits, and all ten counts return to 0.
        if (unitGridSwitcher.getDisplayedChild() == 0) {
            Unit[] eachUnit = Unit.values();
            int refund = 0;
            for (int i = 0; i < 10; i++) {
                refund += selection.getUnit(i) * eachUnit[i].getCost();
                selection.setUnit(i, 0);
            }
            setCredits(credits + refund);
            ownUnitsGrid.showUnits(selection);
        } else {
            showMessageWithArg(R.string.toast_TapGridToToggle, Toast.LENGTH_SHORT, true, true);
        }
    }

    private UnitRole getSpyAction() {
        // Returns Spy only when another player occupies the venue, otherwise null.
        if (venue.getOccZid() != null && !venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid()))
            return UnitRole.Spy;
        else
            return null;
    }

    private UnitRole getActionType() {
        // Defend on the user's own venue, Attack on another player's, null when unoccupied.
        if (venue.getOccZid() != null) {
            if (venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid()))
                return UnitRole.Defend;
            else
                return UnitRole.Attack;
        } else {
            return null;
        }
    }

    private JSONObject buildSelectionJson() {
        JSONObject data = null;
        try {
            // Wraps the selection as {"force": ...}; a JSONException gives null instead of
            // propagating.
            data = new JSONObject().put("force", selection.toJson(true));
        } catch (JSONException jsonEx) {
            data = null;
        }
        return data;
    }

    private JSONObject buildEmptyJson() {
        return null;
    }

    public void removeNextUnitMessages() {
        // The message code is read from an integer resource, the same one onMessage compares
        // against.
        messageHandler.removeMessages(getResources().getInteger(R.integer.message_what_venue_addNextUnit));
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == getResources().getInteger(R.integer.message_what_venue_addNextUnit)) {
            // Re-posts the same message and arguments after the configured delay only when addUnit
            // succeeded. A repeating add therefore stops at the first refused unit or when
            // removeNextUnitMessages runs.
            if (addUnit(msg.arg1)) {
                messageHandler.sendMessageDelayed(Message.obtain(messageHandler, msg.what, msg.arg1, msg.arg2), getResources().getInteger(R.integer.delay_venue_addNextUnit_milliseconds));
            }
        }
    }

    @Override
    public void onResult(BattleReportDialog resultDialog) {
        // Clears the back-navigation flag and reloads the views on the own-units grid.
        battleReportShown = false;
        updateViews(false);
    }

    void handleOpponentVenue(JSONObject postResponse) throws JSONException {
        // Ignored unless another player occupies the venue. A missing "venue" or "user" key throws
        // to ExecuteRequestCallback, which shows the failure toast.
        if (venue.getOccZid() != null && !venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid())) {
            JSONObject opponentVenue = postResponse.getJSONObject("venue");
            JSONObject currentUser = postResponse.getJSONObject("user");
            venue = new Venue(opponentVenue);
            BekoBBLApplication.instance.getCurrentUser().updateFromJson(currentUser);
            // From now on handleOpponentTap switches to the enemy grid instead of offering another
            // spy.
            opponentView = true;
            updateViews(true);
            showMessageWithArg(R.string.toast_OpponentFansShownInGrid, Toast.LENGTH_SHORT, false, false);
            showMessageWithArg(R.string.toast_TapGridToToggle, Toast.LENGTH_SHORT, false, false);
        }
    }

    /**
     * Needs a known occupier team and zid, and a GameActivity that is not finishing. Throws if
     * "venue", "user", "message" or, when not defending, "battle_report" is missing.
     */
    void handleAttackResult(JSONObject resultsJson, boolean summoningBuzzerBeater) throws JSONException {
        if (venue.getOccTeamId() != null && venue.getOccZid() != null) {
            GameActivity gameActivity = getGameActivity();
            if (gameActivity != null && !gameActivity.isFinishing()) {
                // Both values are read before venue is replaced below: the old occupier decides
                // whether this was a defence and which team defended.
                boolean defended = venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid());
                Integer defenderTeamId = venue.getOccTeamId();
                JSONObject venueJson = resultsJson.getJSONObject("venue");
                JSONObject user = resultsJson.getJSONObject("user");
                String message = resultsJson.getString("message");
                venue = new Venue(venueJson);
                BekoBBLApplication.instance.getCurrentUser().updateFromJson(user);
                // A defence shows the server message, refreshes the overlay and leaves the screen
                // without a battle report.
                if (defended) {
                    showErrorText(message, 0, false, false);
                    refreshVenue();
                    popFragment();
                } else {
                    JSONObject battleReportJson = resultsJson.getJSONObject("battle_report");
                    BattleResult battleResult = new BattleResult(battleReportJson);
                    // Read from the new venue: WON when the current user now occupies it, LOST
                    // otherwise.
                    String resultValue = (venue.getOccZid() != null && venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid()) ? "WON" : "LOST");
                    Map<String, String> eventParams = new HashMap<String, String>();
                    eventParams.put("Result", resultValue);
                    FlurryAgent.logEvent("AttackResult", eventParams);
                    refreshVenue();
                    showBattleReport(defenderTeamId, battleResult, message, summoningBuzzerBeater);
                }
            }
        }
    }

    void showMessageFromJson(JSONObject responseBody) throws JSONException {
        showErrorText(responseBody.getString("message"), 0, true, true);
    }

    private void showBattleReport(Integer defenderTeamId, BattleResult battleResult, String message, boolean summoningBuzzerBeater) throws JSONException {
        BattleReportDialog battleReportDialog = BattleReportDialog.newInstance(defenderTeamId, venue, battleResult, message, summoningBuzzerBeater);
        battleReportDialog.setTargetFragment(this, 0);
        battleReportDialog.show(getFragmentManager(), null);
        // Set after show so that back navigation is allowed until onResult clears it.
        battleReportShown = true;
    }

    @Override
    public boolean allowsBackNavigation() {
        return battleReportShown;
    }
}
