/*
 * Shows a dialog with an icon, a title, one editable text field and two buttons, built from the
 * argument Bundle that a subclass factory makes with createArguments. onCreate copies the
 * arguments into fields, and onCreateView puts them on the inflated views, using the text as the
 * field's starting content and the hint as its placeholder. The button layouts send taps to
 * EditTextPositiveListener and EditTextNegativeListener. These let an ActionListener decide
 * whether the dialog closes, and it may read the typed text through getInputText.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleza.bekobbl.R;

public class EditTextDialog extends BottomDialog {

	// region Members

	private int iconResId;
	private String title;
	private String inputHint;
	private String inputText;
	private String positiveButtonText;
	private String negativeButtonText;

	private ImageView iconView;
	private TextView titleView;
	private EditText inputView;

	protected ViewGroup negativeButtonLayout;
	protected ViewGroup positiveButtonLayout;

	protected Button negativeButton;
	protected Button positiveButton;

	// endregion

	// region Static

	protected static Bundle createArguments(int iconResId, String title, String inputHint, String inputText, String positiveButtonText, String negativeButtonText, boolean isCancelable) {
		// Keys must match the ones onCreate requires. inputHint and inputText are both required,
		// so pass them even when a caller has nothing to prefill.
		Bundle bundle = new Bundle();

		bundle.putInt("iconResourceId", iconResId);
		bundle.putString("title", title);
		bundle.putString("inputHint", inputHint);
		bundle.putString("inputText", inputText);
		bundle.putString("positiveButtonText", positiveButtonText);
		bundle.putString("negativeButtonText", negativeButtonText);
		bundle.putBoolean("isCancelable", isCancelable);

		return bundle;
	}

	// endregion

	// region Public methods

	public String getInputText() {
		// Reads the live text of the field, so the result reflects the user's edits. inputView is
		// only set once onCreateView has run, so calling this earlier throws NullPointerException.
		return inputView.getText().toString();
	}

	// endregion

	// region Overrides

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing arguments or any missing key dismiss the dialog and leave the fields at 0 and
		// null.
		if (getArguments() == null ||
				!getArguments().containsKey("iconResourceId") ||
				!getArguments().containsKey("title") ||
				!getArguments().containsKey("inputHint") ||
				!getArguments().containsKey("inputText") ||
				!getArguments().containsKey("negativeButtonText") ||
				!getArguments().containsKey("positiveButtonText")) {
			dismiss();
			return;
		}

		iconResId = getArguments().getInt("iconResourceId");
		title = getArguments().getString("title");
		inputHint = getArguments().getString("inputHint");
		inputText = getArguments().getString("inputText");
		negativeButtonText = getArguments().getString("negativeButtonText");
		positiveButtonText = getArguments().getString("positiveButtonText");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_bubble_buttons_two_edittexts_one, container, false);

		iconView = (ImageView) view.findViewById(R.id.imageview_dialog_icon);
		titleView = (TextView) view.findViewById(R.id.textview_dialog_title);
		inputView = (EditText) view.findViewById(R.id.edittext_dialog_input);

		negativeButtonLayout = (ViewGroup) view.findViewById(R.id.layout_button_negative);
		positiveButtonLayout = (ViewGroup) view.findViewById(R.id.layout_button_positive);

		negativeButton = (Button) view.findViewById(R.id.button_dialog_negative);
		positiveButton = (Button) view.findViewById(R.id.button_dialog_positive);

		iconView.setImageResource(iconResId);
		titleView.setText(title);
		inputView.setHint(inputHint);
		inputView.setText(inputText);
		negativeButton.setText(negativeButtonText);
		positiveButton.setText(positiveButtonText);

		// Listeners are attached to the layouts wrapping the buttons; the Button views only
		// receive their labels.
		positiveButtonLayout.setOnClickListener(new EditTextPositiveListener(this));
		negativeButtonLayout.setOnClickListener(new EditTextNegativeListener(this));

		return view;
	}

	// endregion
}
