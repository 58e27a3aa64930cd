/*
 * Yes/no dialog offering the unit s02, whose message embeds that unit's cost formatted as an
 * integer. It replaces the fade animation that BaseDialog sets with a slide in from the bottom.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.Unit;

public class SpyMessageDialog extends AbstractTwoButtonDialog {
    public static SpyMessageDialog newSpyMessageDialog() {
        // The cost passes through the application's integer format before it fills the message's
        // format string.
        String bodyString = BekoBBLApplication.instance.getString(R.string.lblSpy_Message_Format,
                BekoBBLApplication.instance.getIntegerFormat().format(Unit.s02.getCost()));

        Bundle bundle = AbstractTwoButtonDialog.createArguments(
                R.drawable.led_green,
                BekoBBLApplication.instance.getString(R.string.unit_name_s02),
                bodyString,
                BekoBBLApplication.instance.getString(R.string.lblYes),
                BekoBBLApplication.instance.getString(R.string.lblNo),
                true);

        SpyMessageDialog dialog = new SpyMessageDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onStart() {
        // super.onStart must run first because BaseDialog sets the fade there; setting the slide
        // afterwards overrides it.
        super.onStart();

        if (getDialog() != null)
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_slide_from_bottom);
    }
}
