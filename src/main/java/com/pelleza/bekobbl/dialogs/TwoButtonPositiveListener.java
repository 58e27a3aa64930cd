package com.pelleza.bekobbl.dialogs;

import android.view.View;

import com.pelleza.bekobbl.listeners.MoveListener;

/**
 * onPositiveClick is asked of the target fragment, or else of the activity. The
 * dialog closes only on true, or when neither is a MoveListener.
 */
class TwoButtonPositiveListener implements View.OnClickListener {

	// region Members

	final AbstractTwoButtonDialog dialog;

	// endregion

	// region Constructor

	TwoButtonPositiveListener(AbstractTwoButtonDialog dialog) {
		this.dialog = dialog;
	}

	// endregion

	// region Overrides

	@Override
	public void onClick(View v) {
		// The target fragment takes precedence. An activity MoveListener is ignored whenever the
		// target fragment implements it.
		if (dialog.getTargetFragment() instanceof MoveListener) {
			if (((MoveListener) dialog.getTargetFragment()).onPositiveClick(dialog)) {
				dialog.dismiss();
			}
		}
		else if (dialog.getActivity() instanceof MoveListener) {
			if (((MoveListener) dialog.getActivity()).onPositiveClick(dialog)) {
				dialog.dismiss();
			}
		}
		else {
			dialog.dismiss();
		}
	}

	// endregion
}
