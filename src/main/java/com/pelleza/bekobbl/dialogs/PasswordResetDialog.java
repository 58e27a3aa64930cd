/*
 * Yes/no confirmation for a password reset, built entirely from fixed strings with a red icon, and
 * cancelable by back or an outside tap.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

public class PasswordResetDialog extends AbstractTwoButtonDialog {
    public static PasswordResetDialog newPasswordResetDialog() {
        Bundle bundle = AbstractTwoButtonDialog.createArguments(
                R.drawable.led_red,
                BekoBBLApplication.instance.getString(R.string.lblPasswordReset),
                BekoBBLApplication.instance.getString(R.string.lblPasswordReset_Message),
                BekoBBLApplication.instance.getString(R.string.lblYes),
                BekoBBLApplication.instance.getString(R.string.lblNo),
                true);

        PasswordResetDialog dialog = new PasswordResetDialog();
        dialog.setArguments(bundle);

        return dialog;
    }
}
