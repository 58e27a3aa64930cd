/*
 * Three-button error dialog with a red icon for a failed fetch of user information, offering Retry
 * (positive), Logout (neutral) and Exit game (negative).
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

public class ErrorDialog extends TripleButtonDialog {
    public static ErrorDialog newErrorDialog() {
        // Passing false as isCancelable means neither back nor an outside tap can close it, so one
        // of the three buttons must be used.
        Bundle bundle = TripleButtonDialog.buildArguments(
                R.drawable.led_red,
                BekoBBLApplication.instance.getString(R.string.lblError),
                BekoBBLApplication.instance.getString(R.string.lblFailedGettingUserInformation),
                BekoBBLApplication.instance.getString(R.string.lblRetry),
                BekoBBLApplication.instance.getString(R.string.lblLogout),
                BekoBBLApplication.instance.getString(R.string.lblExitGame),
                false);

        ErrorDialog dialog = new ErrorDialog();
        dialog.setArguments(bundle);

        return dialog;
    }
}
