/*
 * Pins each subclass's window to the bottom-left corner, after the base onStart has sized it.
 */
package com.pelleza.bekobbl.dialogs;

import android.view.Gravity;

public abstract class BottomDialog extends BaseDialog {
    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            getDialog().getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        }
    }
}
