package com.pelleza.bekobbl.dialogs;

import android.view.View;

import com.pelleza.bekobbl.listeners.TapPermissionListener;

class PositiveClickListener implements View.OnClickListener {
    final TripleButtonDialog dialog;

    PositiveClickListener(TripleButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The target fragment is asked first; if it implements TapPermissionListener, onPositiveClick
        // decides, even when the activity does too.
        if (dialog.getTargetFragment() instanceof TapPermissionListener) {
            if (((TapPermissionListener) dialog.getTargetFragment()).onPositiveClick(dialog))
                dialog.dismiss();
        } else if (dialog.getActivity() instanceof TapPermissionListener) {
            if (((TapPermissionListener) dialog.getActivity()).onPositiveClick(dialog))
                dialog.dismiss();
        } else
            dialog.dismiss();
    }
}
