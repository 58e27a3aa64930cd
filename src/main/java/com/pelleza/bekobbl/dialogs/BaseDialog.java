/*
 * Base dialog fragment that the dialogs here build on, directly or through other bases. onCreate
 * takes an optional isCancelable argument and keeps the instance across configuration changes.
 * onStart then sizes the window from two overridable hooks, fades it in and installs a key
 * listener that swallows the search key.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.pelleza.bekobbl.R;

public abstract class BaseDialog extends DialogFragment {
    /**
     * Both size hooks default to wrap content; subclasses override them to change what onStart
     * passes to setLayout.
     */
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        this.setRetainInstance(true);

        // Without an isCancelable argument the dialog stays cancelable.
        if (getArguments() != null && getArguments().containsKey("isCancelable"))
            this.setCancelable(getArguments().getBoolean("isCancelable"));
        else
            this.setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            getDialog().getWindow().setLayout(getDialogWidth(), getDialogHeight());

            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);

            getDialog().setOnKeyListener(new SearchKeyListener(this));
        }
    }
}
