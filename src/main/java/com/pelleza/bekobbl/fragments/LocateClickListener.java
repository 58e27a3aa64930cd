/*
 * Click listener that starts MapFragment's locateUser, which shows the locating dialog and
 * requests a location.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class LocateClickListener implements View.OnClickListener {
    final MapFragment owner;

    LocateClickListener(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.locateUser();
    }
}
