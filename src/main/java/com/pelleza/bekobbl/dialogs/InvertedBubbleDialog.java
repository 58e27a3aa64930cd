/*
 * Shows a non-cancelable bubble with two message lines, anchored at the top right and sliding in
 * from the right. A touch anywhere on it goes to InvertedBubbleTouchListener, which dismisses the
 * dialog on release.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelleza.bekobbl.R;

public class InvertedBubbleDialog extends BaseDialog {

	// region Members

	TextView messageView1;
	/**
	 * Both message views are package-visible so InvertedBubbleTouchListener can recolour them
	 * during a press.
	 */
	TextView messageView2;

	// endregion

	// region Static

	public static InvertedBubbleDialog newInstance() {
		InvertedBubbleDialog dialog = new InvertedBubbleDialog();
		Bundle bundle = new Bundle();

		bundle.putBoolean("isCancelable", false);
		dialog.setArguments(bundle);

		return dialog;
	}

	// endregion

	// region Overrides

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_bubble_inverted, container, false);

		messageView1 = (TextView) view.findViewById(R.id.textview_dialog_message_1);
		messageView2 = (TextView) view.findViewById(R.id.textview_dialog_message_2);

		view.setOnTouchListener(new InvertedBubbleTouchListener(this));

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// getDialog() is null when the fragment is not shown as a dialog, so the window is only
		// adjusted when one exists.
		if (getDialog() != null) {


			Window window = getDialog().getWindow();
			window.setGravity(Gravity.TOP | Gravity.RIGHT);
			window.setWindowAnimations(R.style.dialog_animation_slide_from_right);
		}
	}

	// endregion
}
