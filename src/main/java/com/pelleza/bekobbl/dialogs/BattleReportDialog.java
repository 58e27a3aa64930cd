/*
 * Plays back the result of one battle as a short animated report. The score first shows a reduced
 * halftime value, then the real final score and message, and then the win or loss sound plays
 * once. onResume makes this dialog the target of the shared static goalHandler and posts a delayed
 * message. onMessage calls updateScore, posts again while it returns true, and calls
 * finishBattleReport once it returns false. onPause removes pending messages and clears the
 * target, so the sequence only advances while the dialog is visible.
 */
package com.pelleza.bekobbl.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.activities.GameActivity;
import com.pelleza.bekobbl.listeners.MessageListener;
import com.pelleza.bekobbl.listeners.ResultListener;
import com.pelleza.bekobbl.model.BattleResult;
import com.pelleza.bekobbl.model.Venue;
import com.pelleza.bekobbl.model2.Team;
import com.pelleza.bekobbl.model2.WeakCallbackHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class BattleReportDialog
		extends BaseDialog
		implements MessageListener {

	// region Members

	private static final WeakCallbackHandler goalHandler = new WeakCallbackHandler();
	private Integer teamId;
	private Venue venue;
	/**
	 * Package-visible so ContinueListener can read the final goals. It stays null until onCreate
	 * parses it, and remains null if parsing fails.
	 */
	BattleResult battleReport;
	private String message;
	private Boolean isBuzzerBeaterAction;
	/**
	 * Package-visible so ContinueListener can compare them with the final score.
	 */
	int attackerGoals;
	int defenderGoals;
	private ImageView attackerLogoView;
	private ImageView defenderLogoView;
	private TextView attackerGoalsView;
	private TextView defenderGoalsView;
	private TextView messageView;
	private ViewGroup facebookLayout;
	private ViewGroup twitterLayout;
	private ViewGroup foursquareLayout;
	private ViewGroup continueLayout;
	private boolean reportFinished;
	/** Set by the halftime step; zero goals can't mark it, as 1:0 shows 0:0 at halftime. */
	private boolean halftimeShown;

	// endregion

	// region Static

	public static BattleReportDialog newInstance(Integer teamId, Venue venue, BattleResult battleReport, String message, boolean isBuzzerBeaterAction) throws JSONException {
		// putInt unboxes teamId, so a null teamId throws NullPointerException here. The venue and
		// the report travel as JSON text and are parsed back in onCreate, and isCancelable is
		// false for this dialog.
		Bundle bundle = new Bundle();

		bundle.putInt("occteamid", teamId);
		bundle.putString("venue", venue.toJson().toString());
		bundle.putString("battle_report", battleReport.toJson().toString());
		bundle.putString("message", message);
		bundle.putBoolean("isBuzzerBeaterAction", isBuzzerBeaterAction);
		bundle.putBoolean("isCancelable", false);

		BattleReportDialog dialog = new BattleReportDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	// endregion

	// region Score methods

	private boolean updateScore() {
		// Returns true only on the call that shows the halftime score, which tells onMessage to
		// post one more step. With both goal counts present, the first call shows halftime and the
		// second shows the final score. With any count missing nothing changes and it returns
		// false at once.
		boolean callAgain = false;

		// If we actually have numbers, use them
		if (battleReport.getAttacker() != null &&
				battleReport.getAttacker().getGoals() != null &&
				battleReport.getDefender() != null &&
				battleReport.getDefender().getGoals() != null) {

			// If it's halftime, fake the score and prepare.
			if (!halftimeShown) {
				halftimeShown = true;

				// Decide which team's score is reduced more at halftime.
				int random = BekoBBLApplication.instance.getRandom().nextInt(2);
				// Each side's goals are divided by 1.9 or 1.4, with the pairing chosen at random,
				// and the cast truncates. For example, with random 0, final goals of 10 and 8 show
				// at halftime as (int)(10/1.9)=5 and (int)(8/1.4)=5.
				float attackerModifier;
				float defenderModifier;
				if (random == 0) {
					attackerModifier = 1.9F;
					defenderModifier = 1.4F;
				}
				else {
					attackerModifier = 1.4F;
					defenderModifier = 1.9F;
				}

				attackerGoals = (int) (battleReport.getAttacker().getGoals() / attackerModifier);
				defenderGoals = (int) (battleReport.getDefender().getGoals() / defenderModifier);
				attackerGoalsView.setText(BekoBBLApplication.instance.getIntegerFormat().format(attackerGoals));
				defenderGoalsView.setText(BekoBBLApplication.instance.getIntegerFormat().format(defenderGoals));
				messageView.setText(R.string.lblHalfTime);
				callAgain = true;
			}

			// Otherwise actually broadcast the real score.
			else {
				attackerGoals = battleReport.getAttacker().getGoals();
				defenderGoals = battleReport.getDefender().getGoals();
				attackerGoalsView.setText(BekoBBLApplication.instance.getIntegerFormat().format(attackerGoals));
				defenderGoalsView.setText(BekoBBLApplication.instance.getIntegerFormat().format(defenderGoals));
				messageView.setText(message);
			}
		}

		return callAgain;
	}

	/**
	 * Guarded by reportFinished so the win or loss sound plays at most once, whether this is
	 * reached from onMessage or from ContinueListener. The sound is skipped when the host activity
	 * is not a GameActivity, but the flag is still set.
	 */
	final void finishBattleReport() {
		if (!reportFinished) {
			if (battleReport.getSuccessful()) {
				if (getActivity() instanceof GameActivity) {
					((GameActivity) getActivity()).playAttackWon();
				}
			}
			else {
				if (getActivity() instanceof GameActivity) {
					((GameActivity) getActivity()).playAttackLost();
				}
			}

			reportFinished = true;
		}
	}

	// endregion

	// region Methods

	final void shareOnFacebook() {
		SocialPostDialog dialog = SocialPostDialog.newInstance(
				(!TextUtils.isEmpty(venue.getName()))
						? String.format(getString(R.string.tbUpdate_Message_Facebook_Format), venue.getName())
						: getString(R.string.tbUpdate_Message_Facebook)
		);
		// Passing this dialog's target on means the post dialog's EditText listeners ask the same
		// fragment, if it is an ActionListener, to accept or reject the post.
		dialog.setTargetFragment(getTargetFragment(), 0);
		dialog.show(getFragmentManager(), null);
	}

	final void shareOnTwitter() {
		TwitterPostDialog dialog = TwitterPostDialog.newTwitterPostDialog(
				(!TextUtils.isEmpty(venue.getName()))
						? getString(R.string.tbUpdate_Message_Twitter_Format, venue.getName())
						: getString(R.string.tbUpdate_Message_Twitter)
		);
		dialog.setTargetFragment(getTargetFragment(), 0);
		dialog.show(getFragmentManager(), null);
	}

	final void shareOnFoursquare() {
		// Unlike the other two share actions, no target fragment is set on the check-in dialog.
		FoursquareCheckinDialog.newFoursquareCheckinDialog(venue.getFoursquareId()).show(getFragmentManager(), null);
	}

	// endregion

	// region Overrides

	@Override
	public void onMessage(Message message) {
		// Messages with any other what value are ignored. When updateScore returns true, the next
		// step is posted with the same what after the configured delay.
		if (message.what == getResources().getInteger(R.integer.message_what_battleReport_incrementGoals)) {
			if (updateScore()) {
				goalHandler.sendEmptyMessageDelayed(message.what, getResources().getInteger(R.integer.delay_battleReport_incrementGoals_milliseconds));
			}
			else {
				finishBattleReport();
			}
		}
	}

	@Override
	protected int getDialogWidth() {
		return getResources().getDimensionPixelSize(R.dimen.dialog_battlereport_width);
	}

	@Override
	protected int getDialogHeight() {
		return getResources().getDimensionPixelSize(R.dimen.dialog_battlereport_height);
	}

	/**
	 * goalHandler is one static instance shared by every BattleReportDialog, so this removes any
	 * pending step with this what value, whichever dialog posted it.
	 */
	public void cancelIncrementGoals() {
		goalHandler.removeMessages(getResources().getInteger(R.integer.message_what_battleReport_incrementGoals));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// Any missing key dismisses the dialog before anything is parsed, which leaves venue and
		// battleReport null.
		if (bundle == null ||
				!bundle.containsKey("occteamid") ||
				!bundle.containsKey("venue") ||
				!bundle.containsKey("battle_report") ||
				!bundle.containsKey("message") ||
				!bundle.containsKey("isBuzzerBeaterAction")) {
			dismiss();
			return;
		}

		try {
			teamId = bundle.getInt("occteamid");
			venue = new Venue(new JSONObject(bundle.getString("venue")));
			battleReport = new BattleResult(new JSONObject(bundle.getString("battle_report")));
			message = bundle.getString("message");
			isBuzzerBeaterAction = bundle.getBoolean("isBuzzerBeaterAction");
			// The halftime step is not yet shown. After recreation this resets the score and
			// replays the start sound.
			attackerGoals = 0;
			defenderGoals = 0;
			halftimeShown = false;
			reportFinished = false;

			// The opening sound depends on the buzzer beater flag, and it plays only when the host
			// is a GameActivity.
			if (getActivity() instanceof GameActivity) {
				if (isBuzzerBeaterAction) {
					((GameActivity) getActivity()).playBbLaunch();
				}
				else {
					((GameActivity) getActivity()).playAttackInProgress();
				}
			}
		}
		catch (JSONException e) {
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_battlereport, container, false);

		attackerLogoView = (ImageView) view.findViewById(R.id.imgAttackerLogo);
		defenderLogoView = (ImageView) view.findViewById(R.id.imgDefenderLogo);
		attackerGoalsView = (TextView) view.findViewById(R.id.lblAttackerGoals);
		defenderGoalsView = (TextView) view.findViewById(R.id.lblDefenderGoals);
		messageView = (TextView) view.findViewById(R.id.lblBattleMessage);
		facebookLayout = (ViewGroup) view.findViewById(R.id.layout_button_facebook);
		twitterLayout = (ViewGroup) view.findViewById(R.id.layout_button_twitter);
		foursquareLayout = (ViewGroup) view.findViewById(R.id.layout_button_foursquare);
		continueLayout = (ViewGroup) view.findViewById(R.id.layout_button_continue);

		// The defender logo is set only when venue.getOccTeamId() is non-null, and the logo itself
		// is looked up from the teamId argument rather than from the venue.
		if (venue.getOccTeamId() != null) {
			defenderLogoView.setImageResource(Team.fromId(teamId).getTeamLogoResId());
		}

		// The other logo is the current user's team. Without a user or a team id, that view keeps
		// whatever image the layout gave it.
		if (BekoBBLApplication.instance.getCurrentUser() != null && BekoBBLApplication.instance.getCurrentUser().getTeamId() != null) {
			attackerLogoView.setImageResource(Team.fromId(BekoBBLApplication.instance.getCurrentUser().getTeamId()).getTeamLogoResId());
		}

		defenderGoalsView.setText(BekoBBLApplication.instance.getIntegerFormat().format(defenderGoals));
		attackerGoalsView.setText(BekoBBLApplication.instance.getIntegerFormat().format(attackerGoals));

		facebookLayout.setOnClickListener(new FacebookShareListener(this));
		twitterLayout.setOnClickListener(new TwitterShareListener(this));
		foursquareLayout.setOnClickListener(new FoursquareListener(this));
		continueLayout.setOnClickListener(new ContinueListener(this));

		return view;
	}

	/**
	 * The target fragment, if it is a ResultListener, receives this dialog on every dismissal,
	 * whether it comes from the continue button or from elsewhere.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// Notify the target to do things
		if (getTargetFragment() instanceof ResultListener) {
			((ResultListener) getTargetFragment()).onResult(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Cancel any messages, since the user can't be viewing the dialog now.
		cancelIncrementGoals();
		goalHandler.setTarget(null);
	}

	@Override
	public void onResume() {
		super.onResume();

		goalHandler.setTarget(this);
		// Each resume starts a new step chain. If the dialog was paused after halftime, the next
		// step shows the final score. If the report was already finished, a resume rewrites the
		// final score and reaches finishBattleReport again, where reportFinished prevents a second
		// sound.
		goalHandler.sendEmptyMessageDelayed(getResources().getInteger(R.integer.message_what_battleReport_incrementGoals), getResources().getInteger(R.integer.delay_battleReport_incrementGoals_milliseconds));
	}

	// endregion
}
