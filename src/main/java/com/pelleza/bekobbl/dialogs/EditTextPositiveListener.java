/*
 * Handles the confirm tap of an EditTextDialog by asking canAccept of the target fragment first,
 * then of the activity. The dialog closes on true or when neither is an ActionListener, and a
 * false answer keeps it open with the typed text.
 */
package com.pelleza.bekobbl.dialogs;

import android.view.View;

import com.pelleza.bekobbl.listeners.ActionListener;

class EditTextPositiveListener implements View.OnClickListener {

	// region Members

	final EditTextDialog dialog;

	// endregion

	// region Constructor

	EditTextPositiveListener(EditTextDialog dialog) {
		this.dialog = dialog;
	}

	// endregion

	// region Overrides

	@Override
	public void onClick(View v) {
		if (dialog.getTargetFragment() instanceof ActionListener) {
			if (((ActionListener) dialog.getTargetFragment()).canAccept(dialog)) {
				dialog.dismiss();
			}
		}
		else if (dialog.getActivity() instanceof ActionListener) {
			if (((ActionListener) dialog.getActivity()).canAccept(dialog)) {
				dialog.dismiss();
			}
		}
		else {
			dialog.dismiss();
		}
	}

	// endregion
}
