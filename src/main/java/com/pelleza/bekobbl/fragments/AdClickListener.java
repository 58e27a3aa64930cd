/*
 * Any click on a view it is set on calls hideBottomPanel on the MapFragment given at construction;
 * the clicked view itself is ignored.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

/**
 * A tap on the ad panel closes it, and the map takes the freed space.
 */
class AdClickListener implements View.OnClickListener {
    final MapFragment owner;

    AdClickListener(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hideBottomPanel();
    }
}
