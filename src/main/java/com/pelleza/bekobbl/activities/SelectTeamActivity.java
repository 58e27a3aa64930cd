/*
 * Builds one TeamLogoView per team of BekoBBLApplication.defaultLeague and keeps at most one of
 * them marked through onView. The confirm button either asks for a choice first or sends
 * ApiRequests.createUser with the chosen team's id. The answer goes to a PlayerLoadCallback that
 * gets this activity and the failure toast id.
 */
package com.pelleza.bekobbl.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.listeners.ViewListener;
import com.pelleza.bekobbl.model2.Team;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.views.TeamLogoView;

/**
 * A new player picks one of the default league's teams and joins the game with it.
 */
public class SelectTeamActivity extends BaseActivity implements ViewListener, View.OnClickListener {
    /**
     * The one view shown as chosen. While it is null, the confirm button only shows a toast and
     * sends nothing.
     */
    private TeamLogoView selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_team);
        ViewGroup teamsLayout = (ViewGroup) findViewById(R.id.layout_selectTeam_teams);
        // getTeamsInLeague yields untyped elements, so each is cast to Team; the views follow that
        // collection's order.
        for (Object team : Team.getTeamsInLeague(BekoBBLApplication.defaultLeague)) {
            teamsLayout.addView(new TeamLogoView(this, (Team) team));
        }
        findViewById(R.id.button_selectTeam_confirm).setOnClickListener(this);
    }

    @Override
    public void onView(TeamLogoView view) {
        // Unmarks the previous choice first, so only one logo is ever marked. Choosing the same
        // view again unmarks it and marks it again, so it stays chosen.
        if (selectedView != null) {
            selectedView.setIsSelected(false);
        }
        selectedView = view;
        view.setIsSelected(true);
    }

    @Override
    public void onClick(View view) {
        if (selectedView == null) {
            showToast(R.string.toast_SelectTeam, Toast.LENGTH_SHORT, true, true);
        } else {
            showMessage(R.string.progressDialog_ExecutingRequest);
            // Only the chosen team's id is sent.
            ApiRequests.createUser(selectedView.getTeam().getId(), new PlayerLoadCallback(this, R.string.toast_FailedExecutingRequest, false));
        }
    }
}
