/*
 * Starts the app: on a fresh launch it tries the session saved in preferences and otherwise leaves
 * a login form with e-mail and password fields. Login and the stored session both end in
 * PlayerLoadCallback, which opens the game on success; the new player button opens team selection
 * instead. The same activity answers the password reset dialog and the three buttons of the
 * ErrorDialog that a failed stored-session load shows.
 */
package com.pelleza.bekobbl.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.dialogs.AbstractTwoButtonDialog;
import com.pelleza.bekobbl.dialogs.PasswordResetDialog;
import com.pelleza.bekobbl.dialogs.TripleButtonDialog;
import com.pelleza.bekobbl.listeners.MoveListener;
import com.pelleza.bekobbl.listeners.TapPermissionListener;
import com.pelleza.bekobbl.model2.FormValidator;
import com.pelleza.bekobbl.net.ApiRequests;

/**
 * The launcher. A stored session loads its player and opens the game; without one the player logs
 * in, asks for a password reset or becomes a new player.
 */
public class IntroActivity extends BaseActivity implements View.OnClickListener, MoveListener, TapPermissionListener {
    private EditText emailText;
    private EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        emailText = (EditText) findViewById(R.id.tbEmail);
        passwordText = (EditText) findViewById(R.id.tbPassword);
        findViewById(R.id.button_intro_login).setOnClickListener(this);
        findViewById(R.id.textview_intro_forgotPassword).setOnClickListener(this);
        findViewById(R.id.button_intro_newPlayer).setOnClickListener(this);

        // Only on a fresh start; after recreation the stored session is not loaded again, so a
        // rotation sends no second request.
        if (savedInstanceState == null) {
            loadStoredPlayer();
        }
    }

    /**
     * Does nothing without both zid and ztok stored.
     */
    private void loadStoredPlayer() {
        SharedPreferences prefs = BekoBBLApplication.instance.getPreferences();
        if (prefs.contains("zid") && prefs.contains("ztok")) {
            // contains was checked, so the default 0 is not used here.
            int zid = prefs.getInt("zid", 0);
            showMessage(R.string.progressDialog_GettingPlayerData);
            // The same zid fills both id arguments of getUser, with the stored ztok; true makes a
            // failure show the ErrorDialog.
            ApiRequests.getUser(zid, zid, prefs.getString("ztok", null), new PlayerLoadCallback(this, R.string.toast_NoUserData, true));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_intro_login:
                // Short-circuit: the password is validated only when the e-mail passes, and
                // nothing is sent unless both do.
                if (FormValidator.validateEmail(emailText) && FormValidator.validatePassword(passwordText)) {
                    showMessage(R.string.progressDialog_ExecutingRequest);
                    // false: a failed login shows only a toast and the form stays for another try.
                    ApiRequests.login(emailText.getText().toString(), passwordText.getText().toString(), new PlayerLoadCallback(this, R.string.toast_FailedLogin, false));
                }
                break;
            case R.id.textview_intro_forgotPassword:
                PasswordResetDialog.newPasswordResetDialog().show(getSupportFragmentManager(), null);
                break;
            // Any other clicked view, here only the new player button, opens team selection and
            // keeps this screen under it.
            default:
                openActivity(SelectTeamActivity.class, true);
                break;
        }
    }

    /**
     * Yes in the password reset dialog: the reset goes to the e-mail entered in the form.
     */
    @Override
    public boolean onPositiveClick(AbstractTwoButtonDialog item) {
        // An invalid e-mail sends no request.
        if (FormValidator.validateEmail(emailText)) {
            showMessage(R.string.progressDialog_ExecutingRequest);
            ApiRequests.requestPasswordReset(emailText.getText().toString(), new PasswordResetCallback(this));
        }
        return true;
    }

    @Override
    public boolean onNegativeClick(AbstractTwoButtonDialog item) {
        return true;
    }

    /**
     * Retry in the ErrorDialog (its positive button).
     */
    @Override
    public boolean onPositiveClick(TripleButtonDialog item) {
        // Retry runs the stored-session load again, with a new progress dialog and a new callback.
        loadStoredPlayer();
        return true;
    }

    /**
     * Exit game in the ErrorDialog (its negative button).
     */
    @Override
    public boolean onNegativeClick(TripleButtonDialog item) {
        finish();
        return true;
    }

    /**
     * Log out in the ErrorDialog: the stored session is cleared and the login form stays.
     */
    @Override
    public boolean onNeutralClick(TripleButtonDialog item) {
        BekoBBLApplication.instance.setCurrentUser(null);
        return true;
    }
}
