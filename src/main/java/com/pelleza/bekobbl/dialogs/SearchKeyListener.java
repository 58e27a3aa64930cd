/*
 * Key listener that BaseDialog installs on each dialog; returning true for the search key consumes
 * it, so that key never reaches the dialog's default key handling.
 */
package com.pelleza.bekobbl.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
    final BaseDialog dialog;

    SearchKeyListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_SEARCH);
    }
}
