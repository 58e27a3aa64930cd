/*
 * Handles taps on a standings row by passing the row's user id to onCount on the hosting context,
 * when that context implements CountListener.
 */
package com.pelleza.bekobbl.views;

import android.view.View;

import com.pelleza.bekobbl.listeners.CountListener;

class StandingsItemClickListener implements View.OnClickListener {
    final StandingsItemView standingsView;
    private final Integer userId;

    StandingsItemClickListener(StandingsItemView standingsView, Integer userId) {
        this.standingsView = standingsView;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        // A row built with a null user id ignores the click, and so does any context that is not a
        // CountListener.
        if (userId != null) {
            if (standingsView.getContext() instanceof CountListener)
                ((CountListener) standingsView.getContext()).onCount(userId);
        }
    }
}
