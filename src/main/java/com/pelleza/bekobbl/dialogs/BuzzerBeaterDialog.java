package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.Unit;

/**
 * Yes/no prompt for unit p01, with its cost in the message. The answers reach MoveListener as
 * onPositiveClick and onNegativeClick.
 */
public class BuzzerBeaterDialog extends AbstractTwoButtonDialog {

	// region Static

	public static BuzzerBeaterDialog newInstance() {
		// Strings come from the application instance, so this works before the fragment is
		// attached.
		String message = BekoBBLApplication.instance.getString(R.string.lblBuzzerBeater_Message_Format, BekoBBLApplication.instance.getIntegerFormat().format(Unit.p01.getCost()));
		Bundle bundle = createArguments(R.drawable.led_green, BekoBBLApplication.instance.getString(R.string.unit_name_p01), message, BekoBBLApplication.instance.getString(R.string.lblYes), BekoBBLApplication.instance.getString(R.string.lblNo), true);

		BuzzerBeaterDialog dialog = new BuzzerBeaterDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	// endregion

	// region Overrides

	@Override
	public void onStart() {
		super.onStart();

		if (getDialog() != null) {


			// Only the window animation changes. The null check covers embedded use.
			getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_slide_from_bottom);
		}
	}

	// endregion
}
