/*
 * Handles the reply to a nearby-venue search for MapFragment. An error shows a failure toast.
 * Otherwise the progress is dismissed and the list is drawn, and showBuildings itself shows a
 * toast when the list is empty.
 */
package com.pelleza.bekobbl.fragments;

import android.text.TextUtils;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.pelleza.bekobbl.R;

import java.util.List;

class LocationSearchCallback extends FindCallback {
    final MapFragment owner;

    LocationSearchCallback(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void done(List collection, ParseException e) {
        if (owner.isAttached()) {
            if (e != null) {
                String message = null;
                if (e.getCode() == ParseException.OTHER_CAUSE && !TextUtils.isEmpty(e.getMessage())) {
                    message = e.getMessage();
                }
                owner.showMessageText(R.string.toast_FailedExecutingRequest, message, true, true);
                // Returns early, so the error path draws nothing and leaves the progress as it is.
                return;
            }
            owner.hideProgress();
            owner.showBuildings(collection);
        }
    }
}
