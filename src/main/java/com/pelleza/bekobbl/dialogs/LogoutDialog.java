/*
 * Yes/no logout confirmation whose prompt depends on the current user: a user with a non-empty
 * email gets the normal prompt, while no user or a missing email gets the warning prompt.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

public class LogoutDialog extends AbstractTwoButtonDialog {
    public static LogoutDialog newLogoutDialog() {
        // Both checks must pass for the normal prompt; TextUtils.isEmpty is true for null and for
        // "", so a user with an empty email string gets the warning.
        String promptString = (BekoBBLApplication.instance.getCurrentUser() != null && !TextUtils.isEmpty(BekoBBLApplication.instance.getCurrentUser().getEmail()))
                ? BekoBBLApplication.instance.getString(R.string.lblLogoutPrompt_Normal)
                : BekoBBLApplication.instance.getString(R.string.lblLogoutPrompt_Warning);

        Bundle bundle = AbstractTwoButtonDialog.createArguments(
                R.drawable.led_red,
                BekoBBLApplication.instance.getString(R.string.lblLogout),
                promptString,
                BekoBBLApplication.instance.getString(R.string.lblYes),
                BekoBBLApplication.instance.getString(R.string.lblNo),
                true);

        LogoutDialog dialog = new LogoutDialog();
        dialog.setArguments(bundle);

        return dialog;
    }
}
