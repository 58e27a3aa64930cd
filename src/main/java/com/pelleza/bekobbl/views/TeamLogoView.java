/*
 * Shows one team's logo as a selectable tile. The constructor stores the team and adds a centred
 * ImageView at the select-team logo size. It also sets a click listener that hands the tile to a
 * ViewListener context. setIsSelected marks or clears the selection by swapping the background.
 */
package com.pelleza.bekobbl.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.Team;

public class TeamLogoView extends FrameLayout {
    private Team team;

    public TeamLogoView(Context context, Team team) {
        super(context);
        bindTeam(team);
    }

    private void bindTeam(Team team) {
        this.team = team;

        setForeground(getResources().getDrawable(R.drawable.selector_foreground_black_transparent));
        setForegroundGravity(Gravity.FILL);

        ImageView imgTeamLogo = new ImageView(getContext());
        // team must not be null, because its logo resource id supplies the image.
        imgTeamLogo.setImageResource(team.getTeamLogoResId());
        imgTeamLogo.setScaleType(ImageView.ScaleType.CENTER);
        addView(imgTeamLogo, getResources().getDimensionPixelSize(R.dimen.imageview_selectteam_logo_width), getResources().getDimensionPixelSize(R.dimen.imageview_selectteam_logo_height));

        setOnClickListener(new TeamLogoClickListener(this));
    }

    public Team getTeam() {
        return team;
    }

    /**
     * A selected tile gets the highlight background. Deselecting removes the background entirely
     * rather than restoring an earlier one.
     */
    public void setIsSelected(boolean isSelected) {
        if (isSelected)
            setBackgroundResource(R.drawable.pick_bg_team_selected);
        else
            setBackgroundDrawable(null);
    }
}
