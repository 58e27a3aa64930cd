/*
 * Click handler for SingleButtonDialog's button that asks an ItemFilter whether to dismiss. The
 * target fragment is checked first, then the activity, and if neither is an ItemFilter the dialog
 * simply dismisses.
 */
package com.pelleza.bekobbl.dialogs;

import android.view.View;

import com.pelleza.bekobbl.listeners.ItemFilter;

class SingleButtonClickListener implements View.OnClickListener {
    final SingleButtonDialog dialog;

    SingleButtonClickListener(SingleButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A false from accepts keeps the dialog open.
        if (dialog.getTargetFragment() instanceof ItemFilter) {
            if (((ItemFilter) dialog.getTargetFragment()).accepts(dialog))
                dialog.dismiss();
        } else if (dialog.getActivity() instanceof ItemFilter) {
            if (((ItemFilter) dialog.getActivity()).accepts(dialog))
                dialog.dismiss();
        } else
            dialog.dismiss();
    }
}
