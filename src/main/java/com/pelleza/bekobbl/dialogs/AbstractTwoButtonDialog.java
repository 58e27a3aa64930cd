/*
 * Shows a dialog with an icon, a title, a message and two buttons, all taken from the fragment's
 * argument Bundle. A subclass factory builds that Bundle with createArguments and sets it before
 * showing. onCreate copies the values into fields, and onCreateView, which the fragment lifecycle
 * calls afterwards, puts them on the inflated views. Taps on either button area go to
 * TwoButtonPositiveListener or TwoButtonNegativeListener, which use the MoveListener to decide
 * whether the dialog closes.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleza.bekobbl.R;

public abstract class AbstractTwoButtonDialog extends BottomDialog {

	// region Members

	private int iconResId;
	private String title;
	private String message;
	private String positiveButtonText;
	private String negativeButtonText;
	private ImageView iconView;
	private TextView titleView;
	private TextView messageView;

	protected ViewGroup negativeButtonLayout;
	protected ViewGroup positiveButtonLayout;
	protected Button negativeButton;
	protected Button positiveButton;

	// endregion

	// region Static

	protected static Bundle createArguments(int iconResourceId, String title, String message, String positiveButtonText, String negativeButtonText, boolean isCancelable) {
		// The key strings here must match the ones onCreate checks, or onCreate dismisses the
		// dialog. isCancelable is stored but not read in this class.
		Bundle bundle = new Bundle();

		bundle.putInt("iconResourceId", iconResourceId);
		bundle.putString("title", title);
		bundle.putString("message", message);
		bundle.putString("positiveButtonText", positiveButtonText);
		bundle.putString("negativeButtonText", negativeButtonText);
		bundle.putBoolean("isCancelable", isCancelable);

		return bundle;
	}

	// endregion

	// region Overrides

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The icon key and every text key must be present. If any is missing, or there are no
		// arguments, the dialog is dismissed and the fields keep their defaults (0 and null).
		if (getArguments() == null ||
				!getArguments().containsKey("iconResourceId") ||
				!getArguments().containsKey("title") ||
				!getArguments().containsKey("message") ||
				!getArguments().containsKey("negativeButtonText") ||
				!getArguments().containsKey("positiveButtonText")) {
			dismiss();
			return;
		}

		iconResId = getArguments().getInt("iconResourceId");
		title = getArguments().getString("title");
		message = getArguments().getString("message");
		negativeButtonText = getArguments().getString("negativeButtonText");
		positiveButtonText = getArguments().getString("positiveButtonText");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_bubble_buttons_two, container, false);

		iconView = (ImageView) view.findViewById(R.id.imageview_dialog_icon);
		titleView = (TextView) view.findViewById(R.id.textview_dialog_title);
		messageView = (TextView) view.findViewById(R.id.textview_dialog_message);

		negativeButtonLayout = (ViewGroup) view.findViewById(R.id.layout_button_negative);
		positiveButtonLayout = (ViewGroup) view.findViewById(R.id.layout_button_positive);

		negativeButton = (Button) view.findViewById(R.id.button_dialog_negative);
		positiveButton = (Button) view.findViewById(R.id.button_dialog_positive);

		iconView.setImageResource(iconResId);
		titleView.setText(title);
		messageView.setText(message);
		negativeButton.setText(negativeButtonText);
		positiveButton.setText(positiveButtonText);

		// Click listeners go on the layouts that wrap the buttons; the Button views themselves
		// only get their labels here.
		positiveButtonLayout.setOnClickListener(new TwoButtonPositiveListener(this));
		negativeButtonLayout.setOnClickListener(new TwoButtonNegativeListener(this));

		return view;
	}

	// endregion
}
