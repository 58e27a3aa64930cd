/*
 * Click listener that calls MapFragment's onRefresh, which opens the search dialog prefilled with
 * the last search.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final MapFragment owner;

    SearchClickListener(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onRefresh();
    }

}
