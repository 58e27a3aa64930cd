/*
 * Tap-to-dismiss tip dialog showing the title and message at one index of the two tip arrays. When
 * tapped away, it raises the application's acknowledged-tip count to index + 1 if the count is
 * lower. Tapping away the first tip also opens an InvertedBubbleDialog.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

public class TipDialog extends TouchDismissDialog {
    public static TipDialog newTipDialog(int index) {
        TipDialog dialog = new TipDialog();

        // index must be valid for both arrays, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        Bundle bundle = TouchDismissDialog.createArguments(R.drawable.led_blue,
                BekoBBLApplication.instance.getResources().getStringArray(R.array.array_tip_titles)[index],
                BekoBBLApplication.instance.getResources().getStringArray(R.array.array_tip_messages)[index],
                false);

        bundle.putInt("tipIndex", index);

        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    protected void dismissOnTap() {
        super.dismissOnTap();

        // The tip index is saved in the arguments by the factory; 0 is the fallback if the key is
        // missing.
        int index = getArguments().getInt("tipIndex", 0);

        // The count only grows: with 3 acknowledged, tapping tip 1 leaves it at 3, while tapping
        // tip 3 sets it to 4.
        if (BekoBBLApplication.instance.getTipsAcknowledged() <= index)
            BekoBBLApplication.instance.setTipsAcknowledged(index + 1);

        if (index == 0) {
            InvertedBubbleDialog.newInstance().show(getFragmentManager(), null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null)
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_slide_from_bottom);
    }
}
