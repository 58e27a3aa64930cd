package com.pelleza.bekobbl.dialogs;

import android.view.View;

import com.pelleza.bekobbl.listeners.MoveListener;

/**
 * Mirrors the positive listener but asks onNegativeClick. A false answer leaves the dialog open.
 */
class TwoButtonNegativeListener implements View.OnClickListener {

	// region Members

	final AbstractTwoButtonDialog dialog;

	// endregion

	// region Constructor

	TwoButtonNegativeListener(AbstractTwoButtonDialog dialog) {
		this.dialog = dialog;
	}

	// endregion

	// region Overrides

	@Override
	public void onClick(View v) {
		// The fragment is checked before the activity. With no MoveListener on either, the dialog
		// simply closes.
		if (dialog.getTargetFragment() instanceof MoveListener) {
			if (((MoveListener) dialog.getTargetFragment()).onNegativeClick(dialog)) {
				dialog.dismiss();
			}
		}
		else if (dialog.getActivity() instanceof MoveListener) {
			if (((MoveListener) dialog.getActivity()).onNegativeClick(dialog)) {
				dialog.dismiss();
			}
		}
		else {
			dialog.dismiss();
		}
	}

	// endregion
}
