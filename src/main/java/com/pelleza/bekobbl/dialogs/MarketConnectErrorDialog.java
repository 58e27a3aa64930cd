/*
 * Single-button error dialog with a red icon, a fixed title and message and an OK button, for when
 * the market can't be reached.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

public class MarketConnectErrorDialog extends SingleButtonDialog {
    public static MarketConnectErrorDialog newMarketConnectErrorDialog() {
        // Not cancelable, so only the OK button, through SingleButtonClickListener, can close it.
        Bundle bundle = SingleButtonDialog.buildArguments(
                R.drawable.led_red,
                BekoBBLApplication.instance.getString(R.string.lblMarketCannotConnect_Title),
                BekoBBLApplication.instance.getString(R.string.lblMarketCannotConnect_Message),
                BekoBBLApplication.instance.getString(R.string.lblOk),
                false);

        MarketConnectErrorDialog dialog = new MarketConnectErrorDialog();
        dialog.setArguments(bundle);

        return dialog;
    }
}
