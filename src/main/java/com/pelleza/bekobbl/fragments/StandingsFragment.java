/*
 * Displays a leaderboard of either ranked players or ranked teams, chosen from a spinner of
 * LeaderboardStat values. Picking a stat calls loadLeaderboard, which shows a progress message and
 * requests the board. StandingsRequestCallback then parses the JSON and calls showUsers or
 * showTeams, which clear the list and add one StandingsItemView per entry. Both builders share
 * formatScore for the score text and resolve a team callout image from a team id. itemsScroll and
 * itemsLayout are package-visible because the callback also hides and clears them on failure.
 */
package com.pelleza.bekobbl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.model.Player;
import com.pelleza.bekobbl.model.TeamStanding;
import com.pelleza.bekobbl.model2.LeaderboardStat;
import com.pelleza.bekobbl.model2.ScreenType;
import com.pelleza.bekobbl.model2.Team;
import com.pelleza.bekobbl.views.StandingsItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandingsFragment extends BaseFragment {

    private Spinner typeSpinner;
    ScrollView itemsScroll;
    LinearLayout itemsLayout;

    public static StandingsFragment newInstance() {
        return new StandingsFragment();
    }

    /**
     * Maps a raw score to display text by stat kind. Win percentages arrive on a 0 to 100 scale
     * and are divided by 100 before the percent format, so 62.5 becomes 0.625. Building and point
     * counts go through the integer format into their label templates. Any stat outside these six
     * cases leaves the result null.
     */
    private String formatScore(Double value, LeaderboardStat type) {
        String score = null;

        switch (type) {
            case Players_WinPercentage:
            case Teams_WinPercentage:

                score = BekoBBLApplication.instance.getPercentFormat().format(value / 100.0d);
                break;

            case Players_Buildings:
            case Teams_Buildings:

                // create the formatted string
                score = getResources().getString(R.string.lblScore_Buildings_Format,
                        BekoBBLApplication.instance.getIntegerFormat().format(value));
                break;

            case Players_Points:
            case Teams_Points:

                score = getResources().getString(R.string.lblScore_Points_Format,
                        BekoBBLApplication.instance.getIntegerFormat().format(value));
                break;
        }

        return score;
    }

    /**
     * Rebuilds the list from an array of player JSON objects; each row's rank comes from the
     * player's own position, and the player's zid is passed on to the row. A malformed element
     * throws JSONException midway, and the callback's onFailure then clears whatever rows were
     * already added.
     */
    void showUsers(JSONArray users, LeaderboardStat type) throws JSONException {
        // show the items
        itemsScroll.setVisibility(View.VISIBLE);
        // Old rows are removed first, so a new selection replaces the previous board instead of
        // appending to it.
        itemsLayout.removeAllViews();

        for (int i = 0; i < users.length(); i++) {
            // create the leaderboard item
            JSONObject userProfile = users.getJSONObject(i);
            Player player = new Player(userProfile);

            // Stays null when the player has no team id or Team.fromId finds no match, so the row
            // then gets no callout image.
            Integer calloutImageId = null;
            if (null != player.getTeamId()) {
                Team team = Team.fromId(player.getTeamId());
                if (null != team) {
                    calloutImageId = team.getCalloutAllyResId();
                }
            }

            // A null score or name is passed on as null instead of being formatted.
            String score = null;
            if (null != player.getScore()) {
                score = formatScore(player.getScore(), type);
            }

            String gamerName = null;
            if (null != player.getGamerName()) {
                gamerName = player.getGamerName();
            }

            // add the view to the layout
            itemsLayout.addView(new StandingsItemView(getActivity(), player.getPosition(),
                    calloutImageId, gamerName, score, player.getZid()));
        }
    }

    /**
     * Builds rows the same way as showUsers, but from TeamStanding objects. The rank is the array
     * index plus one, so the server's ordering defines the ranking (first element shows 1, third
     * shows 3), and no zid is passed.
     */
    final void showTeams(JSONArray teams, LeaderboardStat type) throws JSONException {
        // show the items
        itemsScroll.setVisibility(View.VISIBLE);
        itemsLayout.removeAllViews();

        for (int i = 0; i < teams.length(); i++) {
            // create the standing entry
            JSONObject teamProfile = teams.getJSONObject(i);
            TeamStanding standing = new TeamStanding(teamProfile);

            Integer calloutImageId = null;
            if (null != standing.getId()) {
                Team leaderboardTeam = Team.fromId(standing.getId());
                if (null != leaderboardTeam) {
                    calloutImageId = leaderboardTeam.getCalloutAllyResId();
                }
            }

            String score = null;
            if (null != standing.getScore()) {
                score = formatScore(standing.getScore(), type);
            }

            String teamName = null;
            if (null != standing.getName()) {
                teamName = standing.getName();
            }

            // add the view to the layout
            itemsLayout.addView(new StandingsItemView(getActivity(), (i + 1),
                    calloutImageId, teamName, score, null));
        }
    }

    /**
     * The stat is handed to the callback, so scores are formatted for the stat that was requested
     * rather than for whatever the spinner shows when the answer arrives.
     */
    void loadLeaderboard(LeaderboardStat type) {
        // show the progress dialog
        showMessage(R.string.progressDialog_GettingLeaderboard);

        // execute the leaderboard request
        ApiRequests.getLeaderboard(type, new StandingsRequestCallback(this, type));
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.Menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_standings, null, false);

        // cache a reference to the 'spinner'
        typeSpinner = (Spinner) fragmentView.findViewById(R.id.spinner_standings_type);
        itemsScroll = (ScrollView) fragmentView.findViewById(R.id.scrollview_standings_items);
        itemsLayout = (LinearLayout) fragmentView.findViewById(R.id.layout_standings_items);

        // initialize the standings type
        ArrayAdapter<LeaderboardStat> spinnerAdapter =
                new ArrayAdapter<>(getActivity(), R.layout.textview_spinner, LeaderboardStat.values());
        // The closed spinner uses textview_spinner and the open list uses the platform dropdown
        // row; ArrayAdapter shows each LeaderboardStat through its toString.
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(spinnerAdapter);
        // No load is started here directly; the first board is requested when the spinner reports
        // its initial selection to this listener.
        typeSpinner.setOnItemSelectedListener(new StandingsSelectionListener(this));

        // return the fragment view
        return fragmentView;
    }
}
