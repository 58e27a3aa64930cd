/*
 * Click listener that reloads venues around the map centre like the refresh button, but passes
 * refresh true.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

import com.pelleza.bekobbl.R;

class ShowFansClickListener implements View.OnClickListener {
    final MapFragment owner;

    ShowFansClickListener(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.searchLocation(owner.getString(R.string.lblCurrentLocation), "", true);
    }
}
