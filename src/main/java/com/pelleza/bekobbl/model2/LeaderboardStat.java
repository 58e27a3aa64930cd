/*
 * Enumerates the leaderboard views, three for players and three for teams, each carrying a display
 * name resource and the key string for its statistic.
 */
package com.pelleza.bekobbl.model2;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

/**
 * Leaderboard statistics that can be viewed.
 */
public enum LeaderboardStat {

    /**
     * Keys repeat across the player and team groups, so a key alone cannot identify one constant;
     * any lookup by key must also know the group.
     */
    Players_Buildings(R.string.lblPlayers_Buildings, "venues_count"),
    Players_Points(R.string.lblPlayers_Points, "points"),
    Players_WinPercentage(R.string.lblPlayers_WinPercentage, "win_percentage"),
    Teams_Buildings(R.string.lblTeams_Buildings, "venues_count"),
    Teams_Points(R.string.lblTeams_Points, "points"),
    Teams_WinPercentage(R.string.lblTeams_WinPercentage, "win_percentage");

    private final int nameResId;
    private final String statKey;

    LeaderboardStat(int nameResId, String statKey) {
        this.nameResId = nameResId;
        this.statKey = statKey;
    }

    public String getStatKey() {
        return statKey;
    }

    @Override
    public String toString() {
        return BekoBBLApplication.instance.getString(nameResId);
    }
}
