/*
 * Handles the reply to a venue search by name for MapFragment. An error shows a failure toast, and
 * an empty result shows a not-found toast built from two strings. Otherwise the hits are drawn on
 * the map and the progress is dismissed.
 */
package com.pelleza.bekobbl.fragments;

import android.text.TextUtils;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.pelleza.bekobbl.R;

import java.util.List;

class BuildingSearchCallback extends FindCallback {
    final MapFragment owner;

    BuildingSearchCallback(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void done(List collection, ParseException e) {
        if (owner.isAttached()) {
            if (e != null) {
                String message = null;
                // Only an OTHER_CAUSE error with a non-empty message passes that text on; any
                // other error passes null.
                if (e.getCode() == ParseException.OTHER_CAUSE && !TextUtils.isEmpty(e.getMessage())) {
                    message = e.getMessage();
                }
                owner.showMessageText(R.string.toast_FailedExecutingRequest, message, true, true);
            } else if (collection.size() == 0) {
                owner.showMessageText(R.string.toast_FailedFindingBuilding1, owner.getString(R.string.toast_FailedFindingBuilding2), true, true);
            } else {
                owner.showBuildings(collection);
                owner.hideProgress();
            }
        }
    }
}
