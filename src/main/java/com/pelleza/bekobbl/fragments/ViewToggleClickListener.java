/*
 * Click listener that switches the map between satellite and standard view through MapFragment's
 * toggleSatellite.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class ViewToggleClickListener implements View.OnClickListener {
    final MapFragment owner;

    ViewToggleClickListener(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.toggleSatellite();
    }
}
