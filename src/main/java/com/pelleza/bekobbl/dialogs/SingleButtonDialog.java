/*
 * Abstract bottom dialog with an icon, title, message and one neutral button. A subclass factory
 * packs these with buildArguments, onCreate checks them and copies them into fields, and
 * onCreateView inflates the one-button layout and fills its views. onCreateView also sets
 * SingleButtonClickListener on the button's container, which decides whether a tap dismisses the
 * dialog.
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

public abstract class SingleButtonDialog extends BottomDialog {
    private int iconResourceId;
    private String title;
    private String message;
    private String neutralButtonText;

    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;

    private Button neutralButton;

    /**
     * Protected so subclasses can hide the button area after super.onCreateView has assigned it,
     * as ViewBuildingDialog does.
     */
    protected ViewGroup neutralButtonLayout;

    /**
     * These keys must match the ones onCreate requires; isCancelable is read by
     * BaseDialog.onCreate.
     */
    protected static Bundle buildArguments(int iconResourceId, String title, String message, String neutralButtonText, boolean isCancelable) {
        Bundle bundle = new Bundle();
        bundle.putInt("iconResourceId", iconResourceId);
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("neutralButtonText", neutralButtonText);
        bundle.putBoolean("isCancelable", isCancelable);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any one of the four keys missing dismisses the dialog and leaves the fields at 0 and
        // null; isCancelable is not required.
        if (getArguments() == null || !getArguments().containsKey("iconResourceId") || !getArguments().containsKey("title") || !getArguments().containsKey("message") || !getArguments().containsKey("neutralButtonText"))
            dismiss();
        else {
            iconResourceId = getArguments().getInt("iconResourceId");
            title = getArguments().getString("title");
            message = getArguments().getString("message");
            neutralButtonText = getArguments().getString("neutralButtonText");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up only here, so they stay null until the view is created.
        View layout = inflater.inflate(R.layout.dialog_bubble_buttons_one, container, false);

        iconView = (ImageView) layout.findViewById(R.id.imageview_dialog_icon);
        titleView = (TextView) layout.findViewById(R.id.textview_dialog_title);
        messageView = (TextView) layout.findViewById(R.id.textview_dialog_message);
        neutralButtonLayout = (ViewGroup) layout.findViewById(R.id.layout_button_neutral);
        neutralButton = (Button) layout.findViewById(R.id.button_dialog_neutral);

        iconView.setImageResource(iconResourceId);
        titleView.setText(title);
        messageView.setText(message);
        neutralButton.setText(neutralButtonText);

        // The listener goes on the container layout, not on neutralButton itself.
        neutralButtonLayout.setOnClickListener(new SingleButtonClickListener(this));

        return layout;
    }
}
