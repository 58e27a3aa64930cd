/*
 * Click listener that reloads venues around the current map centre, marked as the current
 * location, with refresh false.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

import com.pelleza.bekobbl.R;

class RefreshMapClickListener implements View.OnClickListener {
    final MapFragment owner;

    RefreshMapClickListener(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.searchLocation(owner.getString(R.string.lblCurrentLocation), "", false);
    }
}
