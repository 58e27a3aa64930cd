/*
 * Passes a tap on a team logo to the hosting context, when it implements ViewListener. It hands
 * over the TeamLogoView itself, so the receiver can call getTeam.
 */
package com.pelleza.bekobbl.views;

import android.view.View;

import com.pelleza.bekobbl.listeners.ViewListener;

class TeamLogoClickListener implements View.OnClickListener {
    final TeamLogoView teamView;

    TeamLogoClickListener(TeamLogoView teamView) {
        this.teamView = teamView;
    }

    @Override
    public void onClick(View view) {
        if (teamView.getContext() instanceof ViewListener)
            ((ViewListener) teamView.getContext()).onView(teamView);
    }
}
