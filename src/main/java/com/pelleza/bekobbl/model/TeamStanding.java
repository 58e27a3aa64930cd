/*
 * Parses one team's standing from JSON into nullable fields, of which id, name and score are
 * readable through getters.
 */
package com.pelleza.bekobbl.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Standing of a team in a division
 */
public class TeamStanding {

    private String code;

    private Integer division;

    private Integer id;

    private String name;

    private Double score;

    /**
     * Missing or JSON-null keys leave fields null; score is read as a double, so an integer score
     * of 7 becomes 7.0.
     */
    public TeamStanding(JSONObject json) throws JSONException {

        if (!json.isNull("code")) {
            this.code = json.getString("code");
        }

        if (!json.isNull("division")) {
            this.division = json.getInt("division");
        }

        if (!json.isNull("id")) {
            this.id = json.getInt("id");
        }

        if (!json.isNull("name")) {
            this.name = json.getString("name");
        }

        if (!json.isNull("score")) {
            this.score = json.getDouble("score");
        }
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getScore() {
        return score;
    }
}
