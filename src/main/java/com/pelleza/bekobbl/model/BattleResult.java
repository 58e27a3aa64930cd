/*
 * Parses a battle outcome from JSON, holding a success flag and nested PlayerStats for attacker
 * and defender, and writes it back under the same keys.
 */
package com.pelleza.bekobbl.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a battle
 */
public class BattleResult {

    private Boolean successful;

    private PlayerStats attacker;

    private PlayerStats defender;

    public BattleResult(JSONObject json) throws JSONException {

         // A missing or JSON-null key leaves its field null, because isNull is true in both cases.
         if (!json.isNull("successful")) {
             this.successful = json.getBoolean("successful");
         }

         if (!json.isNull("attacker")) {
             this.attacker = new PlayerStats(json.getJSONObject("attacker"));
         }

         if (!json.isNull("defender")) {
             this.defender = new PlayerStats(json.getJSONObject("defender"));
         }
    }

    public Boolean getSuccessful() {
        return successful;
    }

    public PlayerStats getAttacker() {
        return attacker;
    }

    public PlayerStats getDefender() {
        return defender;
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        // Null fields are written as JSONObject.NULL, so all three keys are always present and
        // parsing the output gives the same nulls back.
        if (this.successful == null) {
            json.put("successful", JSONObject.NULL);
        } else {
            json.put("successful", successful);
        }

        if (this.attacker == null) {
            json.put("attacker", JSONObject.NULL);
        } else {
            json.put("attacker", this.attacker.toJson());
        }

        if (this.defender == null) {
            json.put("defender", JSONObject.NULL);
        } else {
            json.put("defender", this.defender.toJson());
        }

        return json;
    }

}
