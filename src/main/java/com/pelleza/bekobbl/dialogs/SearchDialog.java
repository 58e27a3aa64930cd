/*
 * Text-entry search dialog with a blue icon, prefilled with the caller's text, whose two buttons
 * offer going to an address or finding a building. Like the other text-entry dialogs, it can be
 * cancelled.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

public class SearchDialog extends EditTextDialog {
    public static SearchDialog newSearchDialog(String defaultText) {
        Bundle bundle = EditTextDialog.createArguments(
                R.drawable.led_blue,
                BekoBBLApplication.instance.getString(R.string.lblSearch),
                BekoBBLApplication.instance.getString(R.string.lblSearch_Hint),
                defaultText,
                BekoBBLApplication.instance.getString(R.string.lblGoToAddress),
                BekoBBLApplication.instance.getString(R.string.lblFindBuilding),
                true);

        SearchDialog dialog = new SearchDialog();
        dialog.setArguments(bundle);

        return dialog;
    }
}
