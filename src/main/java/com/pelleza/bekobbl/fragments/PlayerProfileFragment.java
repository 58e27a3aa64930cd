/*
 * Shows a player's profile card for the zid given at creation. onCreate reads the zid argument.
 * onCreateView binds the views and the two buttons, then calls loadPlayer, which requests that
 * user from the API with the current user's zid and token through AccountRequestCallback.
 * bindPlayer fills the views from the player field, so it must run after onCreateView and after
 * player is set. The account and logout buttons are visible only when the profile belongs to the
 * current user.
 */
package com.pelleza.bekobbl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.dialogs.LogoutDialog;
import com.pelleza.bekobbl.model.Player;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.model2.ScreenType;
import com.pelleza.bekobbl.model2.Team;

public class PlayerProfileFragment extends BaseFragment {

	/**
	 * Creates a new instance of this class with
	 * a required ZID for locating.
	 * 
	 * @param zid ZID
	 * @return View player fragment
	 */
	public static PlayerProfileFragment newInstance(Integer zid) {
		Bundle args = new Bundle();
		args.putInt("zid", zid);
		PlayerProfileFragment playerFragment = new PlayerProfileFragment();
		playerFragment.setArguments(args);

		return playerFragment;
	}

	private int playerId;
	/**
	 * Set outside this class; bindPlayer reads it and needs it to be non-null.
	 */
	Player player;

	private ImageView teamLogo;
	private TextView gamerTagText;
	private TextView idNumberText;
	private TextView issueDateText;
	private TextView rankText;
	private TextView teamNameText;
	private ViewGroup accountButton;
	private ViewGroup logoutButton;

	/**
	 * Reloads the player.
	 */
	private void loadPlayer() {
		// The request needs the current user's ZID and token. Without a logged-in user it shows an
		// error and calls popFragment instead.
		if(BekoBBLApplication.instance.getCurrentUser() == null) {
			showMessageText(R.string.toast_FailedExecutingRequest, null, true, false);
			popFragment();
		} else {
			showMessage(R.string.progressDialog_GettingPlayerData);
			// The current user's zid is unboxed with intValue, so it must be non-null when a user
			// is logged in.
			ApiRequests.getUser(
					playerId,
					BekoBBLApplication.instance.getCurrentUser().getZid().intValue(),
					BekoBBLApplication.instance.getCurrentUser().getZtok(),
					new AccountRequestCallback(this));
		}
	}

	/**
	 * Rebinds the player data.
	 */
	final void bindPlayer() {
		gamerTagText.setText(player.getGamerName());
		idNumberText.setText(String.valueOf(player.getZid()));
		teamNameText.setText(player.getTeamName());
		if(player.getIssuedAt() == null) {
			issueDateText.setText(R.string.lblNotApplicable);
		} else {
			issueDateText.setText(BekoBBLApplication.instance.getDateFormat().format(player.getIssuedAt()));
		}
		// The team id is unboxed, so it must be non-null; the logo comes from the Team matching
		// that id.
		teamLogo.setImageResource(Team.fromId(player.getTeamId().intValue()).getTeamLogoResId());
		// The rank is clamped into the rank-name array. With five names, for example: rank null or
		// 0 shows index 0, rank 3 shows index 2, and rank 7 shows the last name at index 4.
		if(player.getRank() == null || player.getRank() < 1) {
			rankText.setText(getResources().getStringArray(
					R.array.stringArray_rankNames)[0]);
		} else {
			if(player.getRank() > getResources().getStringArray(
					R.array.stringArray_rankNames).length) {
				rankText.setText(getResources().getStringArray(
						R.array.stringArray_rankNames)[getResources().getStringArray(
								R.array.stringArray_rankNames).length - 1]);
			} else {
				rankText.setText(getResources().getStringArray(
						R.array.stringArray_rankNames)[player.getRank() - 1]);
			}
		}
		// The zids are compared with equals, so they match by value, not by reference. With no
		// current user both buttons are hidden. INVISIBLE keeps their layout space, so the card
		// does not shift.
		if(player.getZid() != null && BekoBBLApplication.instance.getCurrentUser() != null && player.getZid().equals(BekoBBLApplication
				.instance.getCurrentUser().getZid())) {
			accountButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			accountButton.setVisibility(View.INVISIBLE);
			logoutButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the log out dialog.
	 */
	final void showLogoutDialog() {
		// The dialog is shown without a fragment tag.
		LogoutDialog.newLogoutDialog().show(getFragmentManager(), null);
	}

	@Override
	public ScreenType getScreenType() {
		return ScreenType.Menu;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle fragmentArgs = getArguments();
		// Without a zid argument, playerId stays 0, an error is shown and popFragment is
		// called.
		if(fragmentArgs == null || !fragmentArgs.containsKey("zid")) {
			showMessageText(R.string.toast_FailedExecutingRequest, null, true, false);
			popFragment();
		} else {
			this.playerId = fragmentArgs.getInt("zid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View profileView = inflater.inflate(R.layout.fragment_profile, null, false);

		teamLogo = (ImageView) profileView.findViewById(R.id.imgProfileTeamLogo);
		gamerTagText = (TextView) profileView.findViewById(R.id.lblProfileGamername);
		idNumberText = (TextView) profileView.findViewById(R.id.lblProfileIdNumber);
		issueDateText = (TextView) profileView.findViewById(R.id.lblProfileIssueDate);
		rankText = (TextView) profileView.findViewById(R.id.lblProfileRank);
		teamNameText = (TextView) profileView.findViewById(R.id.lblProfileTeamname);
		accountButton = (ViewGroup) profileView.findViewById(R.id.layout_profile_button_account);
		logoutButton = (ViewGroup) profileView.findViewById(R.id.layout_profile_button_logout);

		accountButton.setOnClickListener(new AccountOpenListener(this));
		logoutButton.setOnClickListener(new AccountSaveListener(this));

		// This runs on every view creation, so the player is requested again each time the view is
		// rebuilt.
		loadPlayer();

		return profileView;
	}

}
