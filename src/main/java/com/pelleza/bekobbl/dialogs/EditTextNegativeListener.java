/*
 * Handles the cancel tap of an EditTextDialog. If the target fragment, or failing that the
 * activity, is an ActionListener, it is asked canReject, and the dialog closes only on true or
 * when neither is one.
 */
package com.pelleza.bekobbl.dialogs;

import android.view.View;

import com.pelleza.bekobbl.listeners.ActionListener;

class EditTextNegativeListener implements View.OnClickListener {

	// region Members

	final EditTextDialog dialog;

	// endregion

	// region Constructor

	EditTextNegativeListener(EditTextDialog dialog) {
		this.dialog = dialog;
	}

	// endregion

	// region Overrides

	@Override
	public void onClick(View v) {
		if (dialog.getTargetFragment() instanceof ActionListener) {
			if (((ActionListener) dialog.getTargetFragment()).canReject(dialog)) {
				dialog.dismiss();
			}
		}
		else if (dialog.getActivity() instanceof ActionListener) {
			if (((ActionListener) dialog.getActivity()).canReject(dialog)) {
				dialog.dismiss();
			}
		}
		else {
			dialog.dismiss();
		}
	}

	// endregion
}
