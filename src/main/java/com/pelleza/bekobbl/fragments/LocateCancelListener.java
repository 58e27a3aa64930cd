/*
 * Dialog cancel listener that stops LocationHelper from listening when the user cancels the
 * locating progress dialog shown by MapFragment.
 */
package com.pelleza.bekobbl.fragments;

import android.content.DialogInterface;

import com.pelleza.bekobbl.model2.LocationHelper;

class LocateCancelListener implements DialogInterface.OnCancelListener {
    final MapFragment owner;

    LocateCancelListener(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LocationHelper.stopListening();
    }
}
