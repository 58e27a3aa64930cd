/*
 * Lets the current player edit gamer name, email and password. onCreateView caches the four
 * EditTexts, prefills name and email from BekoBBLApplication's current user, and attaches a
 * FragmentCloseClickListener to the save button layout. With no current user, it shows a failure
 * toast and pops itself instead. submit() calls isValid() first; only then does it read the field
 * texts, show a progress message and send them through ApiRequests.updateUser, where a
 * ProfileSaveCallback bound to this fragment receives the outcome.
 */
package com.pelleza.bekobbl.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.model.Player;
import com.pelleza.bekobbl.model2.FormValidator;
import com.pelleza.bekobbl.model2.ScreenType;

public class AccountFragment extends BaseFragment {

    /**
     * Set in onCreateView; isValid and submit dereference them, so both may run only after the
     * view has been created.
     */
    private EditText gamerName, email, password, passwordConfirmation;
    private ViewGroup saveButtonLayout;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.Menu;
    }

    /**
     * The checks are chained with &&, so they run in field order and stop at the first failure; an
     * empty gamer name, for instance, skips the email check and both password checks.
     */
    protected boolean isValid() {
        return FormValidator.validateNotEmpty(gamerName) &&
                FormValidator.validateEmail(email) &&
                FormValidator.validatePassword(password) &&
                FormValidator.validatePasswordConfirmation(password, passwordConfirmation);
    }

    public void submit() {
        // validate the submission
        if (isValid()) {
            // get the posted properties
            String gamerNameValue = gamerName.getText().toString();
            String emailValue = email.getText().toString();
            String passwordValue = password.getText().toString();
            String passwordConfirmationValue = passwordConfirmation.getText().toString();

            // Shown before the request goes out, so it stays up for the whole asynchronous call.
            showMessage(R.string.progressDialog_ExecutingRequest);

            // execute the user management request
            ApiRequests.updateUser(gamerNameValue, emailValue, passwordValue, passwordConfirmationValue,
                    new ProfileSaveCallback(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_account, null, false);

        // cache control references
        gamerName = (EditText) fragmentView.findViewById(R.id.tbGamername);
        email = (EditText) fragmentView.findViewById(R.id.tbEmail);
        password = (EditText) fragmentView.findViewById(R.id.tbPassword);
        passwordConfirmation = (EditText) fragmentView.findViewById(R.id.tbPasswordConfirmation);
        saveButtonLayout = (ViewGroup) fragmentView.findViewById(R.id.layout_button_save);

        // get the currently active user
        final Player player = BekoBBLApplication.instance.getCurrentUser();
        // Without a user there is nothing to prefill, so the fragment reports failure and pops
        // itself; the inflated view is still returned below, and the save button gets no listener.
        if (null == player) {
            showMessageText(R.string.toast_FailedExecutingRequest, null, true, false);
            popFragment();
        } else {

            // populate the text-boxes if values exists
            if (!TextUtils.isEmpty(player.getGamerName())) {
                // TextUtils.isEmpty is true for null as well as for an empty string, so a missing
                // value leaves the field as inflated.
                gamerName.setText(player.getGamerName());
            }
            if (!TextUtils.isEmpty(player.getEmail())) {
                email.setText(player.getEmail());
            }

            // handle the click of the 'save' button
            saveButtonLayout.setOnClickListener(new FragmentCloseClickListener(this));
        }

        // return the fragment view
        return fragmentView;
    }
}
