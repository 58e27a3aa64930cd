/*
 * Gives touch feedback for InvertedBubbleDialog: pressing dims both message lines, and releasing
 * dismisses the dialog and restores the white text.
 */
package com.pelleza.bekobbl.dialogs;

import android.view.MotionEvent;
import android.view.View;

import com.pelleza.bekobbl.R;

class InvertedBubbleTouchListener implements View.OnTouchListener {

	// region Members

	final InvertedBubbleDialog dialog;

	// endregion

	// region Constructor

	InvertedBubbleTouchListener(InvertedBubbleDialog dialog) {
		this.dialog = dialog;
	}

	// endregion

	// region Overrides

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for the down event keeps the rest of the gesture coming to this view.
		// Other actions, such as moves, return false.
		boolean result = true;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dialog.messageView1.setTextColor(dialog.getResources().getColor(R.color.grey_lighter));
				dialog.messageView2.setTextColor(dialog.getResources().getColor(R.color.grey_lighter));
				break;

			case MotionEvent.ACTION_UP:
				dialog.dismiss();
				// Falls through to restore the text colour.
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture only restores the colour and does not dismiss the dialog.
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
