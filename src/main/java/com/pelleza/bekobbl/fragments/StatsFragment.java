/*
 * Shows the current user's win and loss shares, game count, credits and buildings held.
 * onCreateView only caches the five TextViews; the numbers are computed and written in onResume
 * from BekoBBLApplication's current user, so they are refreshed every time the fragment resumes.
 */
package com.pelleza.bekobbl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model.Player;
import com.pelleza.bekobbl.model2.ScreenType;

public class StatsFragment extends BaseFragment {

    private TextView winPercentageView, lossPercentageView, gamesView,
            creditsView, buildingsView;

    public static StatsFragment newInstance() {
        return new StatsFragment();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.Menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_stats, null, false);

        // cache the references to UI controls
        winPercentageView = (TextView) fragmentView.findViewById(R.id.textview_stats_winPercentage);
        lossPercentageView = (TextView) fragmentView.findViewById(R.id.textview_stats_lossPercentage);
        gamesView = (TextView) fragmentView.findViewById(R.id.textview_stats_numGames);
        creditsView = (TextView) fragmentView.findViewById(R.id.textview_stats_credits);
        buildingsView = (TextView) fragmentView.findViewById(R.id.textview_stats_buildings);

        // return the fragment view
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // get the current user's stats
        Player player = BekoBBLApplication.instance.getCurrentUser();

        // initialize the current user's stats
        int wins = (null == player.getWon() ? 0 : player.getWon());
        // A null counter counts as zero, so a profile with no recorded stats shows zeros
        // throughout.
        int losses = (null == player.getLost() ? 0 : player.getLost());
        int games = wins + losses;
        // Games are wins plus losses, and with zero games both shares are set to 0 rather than
        // dividing by zero. For example, 3 wins and 1 loss give 4 games, a win share of 0.75 and a
        // loss share of 0.25, which are passed to the percent format as fractions.
        double winPercentage = (games == 0 ? 0.0d : Double.valueOf(wins) / Double.valueOf(games));
        double lossPercentage = (games == 0 ? 0.0d : Double.valueOf(losses) / Double.valueOf(games));
        int profileCredits = (null == player.getCredits() ? 0 : player.getCredits());
        int profileBuildings = (null == player.getBuildingsHeld() ? 0 : player.getBuildingsHeld());

        // populate the stats description
        winPercentageView.setText(BekoBBLApplication.instance.getPercentFormat().format(winPercentage));
        lossPercentageView.setText(BekoBBLApplication.instance.getPercentFormat().format(lossPercentage));
        gamesView.setText(BekoBBLApplication.instance.getIntegerFormat().format(games));
        creditsView.setText(BekoBBLApplication.instance.getIntegerFormat().format(profileCredits));
        buildingsView.setText(BekoBBLApplication.instance.getIntegerFormat().format(profileBuildings));
    }
}
