/*
 * Catalogues eighteen teams with a numeric id, a localized name, and drawable resources for a
 * logo, three map pins and three callouts, plus the League each belongs to. fromId maps a numeric
 * id back to a constant, and getTeamsInLeague filters the constants by league; both scan values()
 * in declaration order. The resource getters return ids for callers to load. toString resolves the
 * localized name through the application instance.
 */
package com.pelleza.bekobbl.model2;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Teams, each belonging to a {@link League}.
 */
public enum Team {

    /**
     * Each constant's id equals the number in its name, and its resources share that suffix, so
     * adding a team means adding matching string and drawable resources. The arguments are
     * positional ints: swapping two drawable ids compiles without error and shows the wrong image.
     */
    Team_301(301, R.string.team_301, R.drawable.team_logo_301,
            R.drawable.pin_ally_301, R.drawable.pin_enemy_301, R.drawable.pin_mine_301,
            R.drawable.callout_ally_301, R.drawable.callout_enemy_301,
            R.drawable.callout_mine_301, League.League_300),
    Team_302(302, R.string.team_302, R.drawable.team_logo_302,
            R.drawable.pin_ally_302, R.drawable.pin_enemy_302, R.drawable.pin_mine_302,
            R.drawable.callout_ally_302, R.drawable.callout_enemy_302,
            R.drawable.callout_mine_302, League.League_300),
    Team_303(303, R.string.team_303, R.drawable.team_logo_303,
            R.drawable.pin_ally_303, R.drawable.pin_enemy_303, R.drawable.pin_mine_303,
            R.drawable.callout_ally_303, R.drawable.callout_enemy_303,
            R.drawable.callout_mine_303, League.League_300),
    Team_304(304, R.string.team_304, R.drawable.team_logo_304,
            R.drawable.pin_ally_304, R.drawable.pin_enemy_304, R.drawable.pin_mine_304,
            R.drawable.callout_ally_304, R.drawable.callout_enemy_304,
            R.drawable.callout_mine_304, League.League_300),
    Team_305(305, R.string.team_305, R.drawable.team_logo_305,
            R.drawable.pin_ally_305, R.drawable.pin_enemy_305, R.drawable.pin_mine_305,
            R.drawable.callout_ally_305, R.drawable.callout_enemy_305,
            R.drawable.callout_mine_305, League.League_300),
    Team_306(306, R.string.team_306, R.drawable.team_logo_306,
            R.drawable.pin_ally_306, R.drawable.pin_enemy_306, R.drawable.pin_mine_306,
            R.drawable.callout_ally_306, R.drawable.callout_enemy_306,
            R.drawable.callout_mine_306, League.League_300),
    Team_307(307, R.string.team_307, R.drawable.team_logo_307,
            R.drawable.pin_ally_307, R.drawable.pin_enemy_307, R.drawable.pin_mine_307,
            R.drawable.callout_ally_307, R.drawable.callout_enemy_307,
            R.drawable.callout_mine_307, League.League_300),
    Team_308(308, R.string.team_308, R.drawable.team_logo_308,
            R.drawable.pin_ally_308, R.drawable.pin_enemy_308, R.drawable.pin_mine_308,
            R.drawable.callout_ally_308, R.drawable.callout_enemy_308,
            R.drawable.callout_mine_308, League.League_300),
    Team_309(309, R.string.team_309, R.drawable.team_logo_309,
            R.drawable.pin_ally_309, R.drawable.pin_enemy_309, R.drawable.pin_mine_309,
            R.drawable.callout_ally_309, R.drawable.callout_enemy_309,
            R.drawable.callout_mine_309, League.League_300),
    Team_310(310, R.string.team_310, R.drawable.team_logo_310,
            R.drawable.pin_ally_310, R.drawable.pin_enemy_310, R.drawable.pin_mine_310,
            R.drawable.callout_ally_310, R.drawable.callout_enemy_310,
            R.drawable.callout_mine_310, League.League_300),
    Team_311(311, R.string.team_311, R.drawable.team_logo_311,
            R.drawable.pin_ally_311, R.drawable.pin_enemy_311, R.drawable.pin_mine_311,
            R.drawable.callout_ally_311, R.drawable.callout_enemy_311,
            R.drawable.callout_mine_311, League.League_300),
    Team_312(312, R.string.team_312, R.drawable.team_logo_312,
            R.drawable.pin_ally_312, R.drawable.pin_enemy_312, R.drawable.pin_mine_312,
            R.drawable.callout_ally_312, R.drawable.callout_enemy_312,
            R.drawable.callout_mine_312, League.League_300),
    Team_313(313, R.string.team_313, R.drawable.team_logo_313,
            R.drawable.pin_ally_313, R.drawable.pin_enemy_313, R.drawable.pin_mine_313,
            R.drawable.callout_ally_313, R.drawable.callout_enemy_313,
            R.drawable.callout_mine_313, League.League_300),
    Team_314(314, R.string.team_314, R.drawable.team_logo_314,
            R.drawable.pin_ally_314, R.drawable.pin_enemy_314, R.drawable.pin_mine_314,
            R.drawable.callout_ally_314, R.drawable.callout_enemy_314,
            R.drawable.callout_mine_314, League.League_300),
    Team_315(315, R.string.team_315, R.drawable.team_logo_315,
            R.drawable.pin_ally_315, R.drawable.pin_enemy_315, R.drawable.pin_mine_315,
            R.drawable.callout_ally_315, R.drawable.callout_enemy_315,
            R.drawable.callout_mine_315, League.League_300),
    Team_316(316, R.string.team_316, R.drawable.team_logo_316,
            R.drawable.pin_ally_316, R.drawable.pin_enemy_316, R.drawable.pin_mine_316,
            R.drawable.callout_ally_316, R.drawable.callout_enemy_316,
            R.drawable.callout_mine_316, League.League_300),
    Team_317(317, R.string.team_317, R.drawable.team_logo_317,
            R.drawable.pin_ally_317, R.drawable.pin_enemy_317, R.drawable.pin_mine_317,
            R.drawable.callout_ally_317, R.drawable.callout_enemy_317,
            R.drawable.callout_mine_317, League.League_300),
    /**
     * All eighteen teams sit in League_300, so getTeamsInLeague returns an empty list for
     * League_100 and League_200.
     */
    Team_318(318, R.string.team_318, R.drawable.team_logo_318,
            R.drawable.pin_ally_318, R.drawable.pin_enemy_318, R.drawable.pin_mine_318,
            R.drawable.callout_ally_318, R.drawable.callout_enemy_318,
            R.drawable.callout_mine_318, League.League_300);

    /**
     * Creates a {@link Team} instance from the given id.
     * 
     * @param id
     *            the id.
     * @return the requested instance; null if does not exist.
     */
    public static Team fromId(int id) {
        // Linear scan over the constants in declaration order; the ids here are unique, so at most
        // one matches. fromId(305) returns Team_305 after five comparisons, while 300 or 319 match
        // nothing.
        for (Team team : values()) {
            if (team.getId() == id)
                return team;
        }
        // Callers must handle null for an unknown id.
        return null;
    }

    /**
     * Returns a <strong>new</strong> {@link List} object containing the teams
     * found in the given {@link League}.
     * 
     * @param league
     *            a {@link League}.
     * @return a {@link List} object containing the teams found in the given
     *         {@link League}.
     */
    public static List getTeamsInLeague(League league) {
        // A fresh list is built on each call, so a caller may change it without affecting other
        // callers. Its raw type means elements come back as Object and need a cast to Team.
        List teamsInLeague = new ArrayList();
        for (Team team : Team.values()) {
            // Identity comparison is enough because each League constant is a single instance. A
            // null league matches no team, since every team has a non-null league, and the result
            // is an empty list.
            if (team.league == league)
                teamsInLeague.add(team);
        }
        return teamsInLeague;
    }

    /**
     * The fields are final and set once per constant by the constructor, so a team's resources
     * never change at run time.
     */
    private final int id, nameResId, teamLogoResId;
    /**
     * Each team carries three pin drawables and three callout drawables, one for each of the ally,
     * enemy and mine variants.
     */
    private final int pinAllyResId, pinEnemyResId, pinMineResId;
    private final int calloutAllyResId, calloutEnemyResId, calloutMineResId;
    private final League league;

    /**
     * The parameter order must match the field groups above: id, name, logo, the three pins, the
     * three callouts, then the league.
     */
    Team(int id, int nameResId, int teamLogoResId, int pinAllyResId, int pinEnemyResId,
            int pinMineResId, int calloutAllyResId, int calloutEnemyResId, int calloutMineResId,
            League league) {
        this.id = id;
        this.nameResId = nameResId;
        this.teamLogoResId = teamLogoResId;
        this.pinAllyResId = pinAllyResId;
        this.pinEnemyResId = pinEnemyResId;
        this.pinMineResId = pinMineResId;
        this.calloutAllyResId = calloutAllyResId;
        this.calloutEnemyResId = calloutEnemyResId;
        this.calloutMineResId = calloutMineResId;
        this.league = league;
    }

    /**
     * The id is the value fromId matches against.
     */
    public int getId() {
        return id;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getTeamLogoResId() {
        return teamLogoResId;
    }

    /**
     * Returns a drawable resource id, not a loaded image; the caller resolves it.
     */
    public int getPinEnemyResId() {
        return pinEnemyResId;
    }

    public int getPinMineResId() {
        return pinMineResId;
    }

    /**
     * Callout ids follow the same ally, enemy and mine grouping as the pins, each taken from the
     * constant's own arguments.
     */
    public int getCalloutAllyResId() {
        return calloutAllyResId;
    }

    public int getCalloutEnemyResId() {
        return calloutEnemyResId;
    }

    public int getCalloutMineResId() {
        return calloutMineResId;
    }

    @Override
    public String toString() {
        // Looks up the string on every call, so the name follows the application's current
        // resources; BekoBBLApplication.instance must be set first.
        return BekoBBLApplication.instance.getString(nameResId);
    }
}
