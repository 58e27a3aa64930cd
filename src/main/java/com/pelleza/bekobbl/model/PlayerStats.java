/*
 * Holds one side of a battle as parsed from JSON: credits, gamer name, goals, rank and zid, each
 * of them nullable. BattleResult builds one for the attacker and one for the defender, and toJson
 * writes the fields back under the same keys the constructor reads.
 */
package com.pelleza.bekobbl.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stats for a player - used for battle
 */
public class PlayerStats {

    private Integer credits;

    private String gamername;

    private Integer goals;

    private Integer rank;

    private Integer zid;

    /**
     * Missing or JSON-null keys leave their fields null; a present value that cannot be read as
     * the expected type makes the getter throw JSONException.
     */
    public PlayerStats(JSONObject json) throws JSONException {

        if (!json.isNull("credits")) {
            this.credits = json.getInt("credits");
        }

        if (!json.isNull("gamername")) {
            this.gamername= json.getString("gamername");
        }

        if (!json.isNull("goals")) {
            this.goals = json.getInt("goals");
        }

        if (!json.isNull("rank")) {
            this.rank = json.getInt("rank");
        }

        if (!json.isNull("zid")) {
            this.zid = json.getInt("zid");
        }
    }

    public Integer getGoals() {
        return this.goals;
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        // All five keys are always written, with nulls as JSONObject.NULL, so the constructor
        // reads the output back into the same nulls.
        if (this.credits == null) {
            json.put("credits", JSONObject.NULL);
        } else {
            json.put("credits", this.credits);
        }

        if (this.gamername == null) {
            json.put("gamername", JSONObject.NULL);
        } else {
            json.put("gamername", this.gamername);
        }

        if (this.goals == null) {
            json.put("goals", JSONObject.NULL);
        } else {
            json.put("goals", this.goals);
        }

        if (this.rank == null) {
            json.put("rank", JSONObject.NULL);
        } else {
            json.put("rank", this.rank);
        }

        if (this.zid == null) {
            json.put("zid", JSONObject.NULL);
        } else {
            json.put("zid", this.zid);
        }

        return json;
    }
}
