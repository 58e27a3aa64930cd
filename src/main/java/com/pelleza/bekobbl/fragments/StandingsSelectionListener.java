/*
 * Turns each spinner selection into a leaderboard load on StandingsFragment. The cast holds
 * because the spinner's adapter is filled with LeaderboardStat.values().
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.pelleza.bekobbl.model2.LeaderboardStat;

class StandingsSelectionListener implements AdapterView.OnItemSelectedListener {

    final StandingsFragment fragment;

    StandingsSelectionListener(StandingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // get the selected standings type
        LeaderboardStat standingsType = (LeaderboardStat) parent.getSelectedItem();

        // load the leaderboard data
        fragment.loadLeaderboard(standingsType);
    }

    /**
     * There is nothing to do here, and the last loaded board stays on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
