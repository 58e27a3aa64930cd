/*
 * Abstract bottom dialog with an icon, title, message and positive, neutral and negative buttons.
 * Subclass factories pack these with buildArguments, onCreate checks and copies them into fields,
 * and onCreateView inflates the three-button layout and fills its views. onCreateView also gives
 * each button container its own listener, which asks the target fragment or the activity whether
 * to dismiss. The buttons and containers are protected so subclasses can change them after
 * super.onCreateView.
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

public abstract class TripleButtonDialog extends BottomDialog {
    private int iconResourceId;
    private String title;
    private String message;
    private String positiveButtonText;
    private String neutralButtonText;
    private String negativeButtonText;

    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;

    /**
     * Assigned only in onCreateView, so these stay null until the view exists.
     */
    protected Button positiveButton;
    protected Button neutralButton;
    protected Button negativeButton;

    protected ViewGroup positiveButtonLayout;
    protected ViewGroup neutralButtonLayout;
    protected ViewGroup negativeButtonLayout;

    /**
     * All six text and icon keys must match the ones onCreate requires; isCancelable is read by
     * BaseDialog.onCreate and defaults to true when absent.
     */
    protected static Bundle buildArguments(int iconResourceId, String title, String message, String positiveButtonText, String neutralButtonText, String negativeButtonText, boolean isCancelable) {
        Bundle bundle = new Bundle();
        bundle.putInt("iconResourceId", iconResourceId);
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("positiveButtonText", positiveButtonText);
        bundle.putString("neutralButtonText", neutralButtonText);
        bundle.putString("negativeButtonText", negativeButtonText);
        bundle.putBoolean("isCancelable", isCancelable);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any one of the six keys missing dismisses the dialog, leaving the strings null and the
        // icon 0; isCancelable is not required.
        if (getArguments() == null || !getArguments().containsKey("iconResourceId") || !getArguments().containsKey("title") || !getArguments().containsKey("message") || !getArguments().containsKey("negativeButtonText") || !getArguments().containsKey("neutralButtonText") || !getArguments().containsKey("positiveButtonText"))
            dismiss();
        else {
            iconResourceId = getArguments().getInt("iconResourceId");
            title = getArguments().getString("title");
            message = getArguments().getString("message");
            negativeButtonText = getArguments().getString("negativeButtonText");
            neutralButtonText = getArguments().getString("neutralButtonText");
            positiveButtonText = getArguments().getString("positiveButtonText");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_bubble_buttons_three, container, false);

        // The three-button layout must contain every one of these ids; a missing id returns null,
        // and the setText or setOnClickListener calls below then throw.
        iconView = (ImageView) layout.findViewById(R.id.imageview_dialog_icon);
        titleView = (TextView) layout.findViewById(R.id.textview_dialog_title);
        messageView = (TextView) layout.findViewById(R.id.textview_dialog_message);
        negativeButtonLayout = (ViewGroup) layout.findViewById(R.id.layout_button_negative);
        neutralButtonLayout = (ViewGroup) layout.findViewById(R.id.layout_button_neutral);
        positiveButtonLayout = (ViewGroup) layout.findViewById(R.id.layout_button_positive);
        negativeButton = (Button) layout.findViewById(R.id.button_dialog_negative);
        neutralButton = (Button) layout.findViewById(R.id.button_dialog_neutral);
        positiveButton = (Button) layout.findViewById(R.id.button_dialog_positive);

        iconView.setImageResource(iconResourceId);
        titleView.setText(title);
        messageView.setText(message);
        negativeButton.setText(negativeButtonText);
        neutralButton.setText(neutralButtonText);
        positiveButton.setText(positiveButtonText);

        // Each listener calls the matching onPositiveClick, onNeutralClick or onNegativeClick of a
        // TapPermissionListener, on the target fragment first and then the activity. It dismisses
        // the dialog when that call returns true, or at once when neither one is a
        // TapPermissionListener.
        positiveButtonLayout.setOnClickListener(new PositiveClickListener(this));
        neutralButtonLayout.setOnClickListener(new NeutralClickListener(this));
        negativeButtonLayout.setOnClickListener(new NegativeClickListener(this));

        return layout;
    }
}
