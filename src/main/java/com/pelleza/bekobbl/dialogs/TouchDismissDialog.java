/*
 * Base for dialogs with an icon, a title and message text but no buttons, built from the Bundle
 * that createArguments makes. onCreate reads the arguments and onCreateView fills the inflated
 * views. It then puts TouchDismissListener on the whole view, so a tap anywhere closes the dialog
 * through dismissOnTap.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleza.bekobbl.R;

public abstract class TouchDismissDialog extends BottomDialog {

	// region Members

	private int iconResId;
	private String title;
	private String message;
	private ImageView iconView;
	private TextView titleView;
	/**
	 * Package-visible so TouchDismissListener can recolour them. Only messageView1 receives the
	 * message here; messageView2 keeps the text the layout gives it.
	 */
	TextView messageView1;
	TextView messageView2;

	// endregion

	// region Static

	protected static Bundle createArguments(int iconResourceId, String title, String message, boolean isCancelable) {
		Bundle bundle = new Bundle();

		bundle.putInt("iconResourceId", iconResourceId);
		bundle.putString("title", title);
		bundle.putString("message", message);
		bundle.putBoolean("isCancelable", isCancelable);

		return bundle;
	}

	// endregion

	// region Protected methods

	protected void dismissOnTap() {
		// Called by TouchDismissListener on release. A subclass can override it to act on the tap
		// instead of dismissing, or before dismissing.
		dismiss();
	}

	// endregion

	// region Overrides

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing key, or no arguments at all, dismisses the dialog and leaves the fields at
		// their defaults.
		if (getArguments() == null ||
				!getArguments().containsKey("iconResourceId") ||
				!getArguments().containsKey("title") ||
				!getArguments().containsKey("message")) {
			dismiss();
			return;
		}

		iconResId = getArguments().getInt("iconResourceId");
		title = getArguments().getString("title");
		message = getArguments().getString("message");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_bubble_buttons_zero, container, false);

		iconView = (ImageView) view.findViewById(R.id.imageview_dialog_icon);
		titleView = (TextView) view.findViewById(R.id.textview_dialog_title);
		messageView1 = (TextView) view.findViewById(R.id.textview_dialog_message_1);
		messageView2 = (TextView) view.findViewById(R.id.textview_dialog_message_2);

		iconView.setImageResource(iconResId);
		titleView.setText(title);
		messageView1.setText(message);
		view.setOnTouchListener(new TouchDismissListener(this));

		return view;
	}

	// endregion
}
