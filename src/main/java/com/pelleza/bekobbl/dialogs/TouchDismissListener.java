/*
 * Gives touch feedback for TouchDismissDialog. Pressing dims both message lines, releasing calls
 * dismissOnTap and restores the white text, and a cancelled gesture only restores the colour.
 */
package com.pelleza.bekobbl.dialogs;

import android.view.MotionEvent;
import android.view.View;

import com.pelleza.bekobbl.R;

class TouchDismissListener implements View.OnTouchListener {

	// region Members

	final TouchDismissDialog dialog;

	// endregion

	// region Constructor

	TouchDismissListener(TouchDismissDialog dialog) {
		this.dialog = dialog;
	}

	// endregion

	// region Overrides

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for down, up and cancel keeps the gesture coming to this view; other
		// actions return false. Going through dismissOnTap rather than dismiss lets subclass
		// overrides run.
		boolean result = true;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dialog.messageView1.setTextColor(dialog.getResources().getColor(R.color.grey_lighter));
				dialog.messageView2.setTextColor(dialog.getResources().getColor(R.color.grey_lighter));
				break;

			case MotionEvent.ACTION_UP:
				dialog.dismissOnTap();
				// Falls through to restore the text colour.
			case MotionEvent.ACTION_CANCEL:
				dialog.messageView1.setTextColor(dialog.getResources().getColor(R.color.white));
				dialog.messageView2.setTextColor(dialog.getResources().getColor(R.color.white));
				break;

			default:
				result = false;
		}

		return result;
	}

	// endregion
}
