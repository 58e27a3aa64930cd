/*
 * Represents one finished match, built either from a JSON object or from one database cursor row,
 * and saved as a row through NotificationDao. The two sources encode the rating differently: JSON
 * carries it 1-based, while the database column holds the enum ordinal, so toContentValues and the
 * cursor constructor agree with each other but not with JSON. Opponent and venue are nested
 * objects in JSON and flattened into prefixed columns in the row.
 */
package com.pelleza.bekobbl.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelleza.bekobbl.database.NotificationDao;
import com.pelleza.bekobbl.model2.Rating;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A completed match
 */
public class MatchRecord {

    private Integer credits;

    private Integer goals;

    private Rating rating;

    private Boolean home;

    private String message;

    private Player opponent;

    private Venue venue;

    public MatchRecord(JSONObject json) throws JSONException {

        // Each key is optional, and a missing or JSON-null key leaves its field null.
        if (!json.isNull("credits")) {
            this.credits = json.getInt("credits");
        }

        if (!json.isNull("goals")) {
            this.goals = json.getInt("goals");
        }

        if (!json.isNull("goodbadmeh")) {
            // JSON values are 1-based, so 2 becomes Rating.values()[1]; 0, or a value above the
            // number of ratings, throws ArrayIndexOutOfBoundsException.
            this.rating = Rating.values()[json.getInt("goodbadmeh") - 1];
        }

        if (!json.isNull("home")) {
            this.home = json.getBoolean("home");
        }

        if (!json.isNull("message")) {
            this.message = json.getString("message");
        }

        if (!json.isNull("opponent")) {
            this.opponent = new Player(json.getJSONObject("opponent"));
        }

        if (!json.isNull("venue")) {
            this.venue = new Venue(json.getJSONObject("venue"));
        }
    }

    /**
     * Initializes object with one database record
     */
    public MatchRecord(Cursor cursor){
        // Column indexes are looked up by name, so the order of columns in the row does not
        // matter.
        int creditsIndex = cursor.getColumnIndex("credits");
        int goalsIndex = cursor.getColumnIndex("goals");
        int ratingIndex = cursor.getColumnIndex("goodbadmeh");
        int homeIndex = cursor.getColumnIndex("home");
        int messageIndex = cursor.getColumnIndex("message");
        if (!cursor.isNull(creditsIndex)) {
            this.credits = cursor.getInt(creditsIndex);
        }
        if (!cursor.isNull(goalsIndex)) {
            this.goals = cursor.getInt(goalsIndex);
        }
        if (!cursor.isNull(ratingIndex)) {
            // Read as the 0-based ordinal that toContentValues writes, without the minus one used
            // for JSON.
            this.rating = Rating.values()[cursor.getInt(ratingIndex)];
        }
        if (!cursor.isNull(homeIndex)) {
            // Any non-zero integer counts as true.
            this.home = cursor.getInt(homeIndex) != 0;
        }
        if (!cursor.isNull(messageIndex)){
            this.message = cursor.getString(messageIndex);
        }
        // Opponent and venue are built from the same row by their own fromCursor methods.
        this.opponent = Player.fromCursor(cursor);
        this.venue = Venue.fromCursor(cursor);
    }

    /**
     * Stores contents in a ContentValues object which will be inserted into the database.
     * @return ContentValues
     */
    private ContentValues toContentValues(){
        // Every column is put, either with a value or as SQL NULL, so an inserted row never takes
        // a column default.
        ContentValues values = new ContentValues();

        if (this.credits != null){
            values.put("credits", credits);
        } else {
            values.putNull("credits");
        }
        if (this.goals != null) {
            values.put("goals", goals);
        } else {
            values.putNull("goals");
        }
        if (this.rating != null) {
            // Stores the ordinal, so a rating parsed from JSON value 3 is stored as 2.
            values.put("goodbadmeh", rating.ordinal());
        } else {
            values.putNull("goodbadmeh");
        }
        if (this.home != null) {
            // The Boolean is put as is and read back by the cursor constructor as a non-zero
            // integer.
            values.put("home", home);
        } else {
            values.putNull("home");
        }
        if (this.message != null) {
            values.put("message", message);
        } else {
            values.putNull("message");
        }
        // Opponent fields are flattened one by one; a null opponent or a null field gives SQL NULL
        // in that column, and the venue fields below follow the same rule.
        if (opponent != null && opponent.getCredits() != null) {
            values.put("opponent_credits", opponent.getCredits());
        } else {
            values.putNull("opponent_credits");
        }
        if (opponent != null && opponent.getGamerName() != null) {
            values.put("opponent_gamername", opponent.getGamerName());
        } else {
            values.putNull("opponent_gamername");
        }
        if (opponent != null && opponent.getGoals() != null) {
            values.put("opponent_goals", opponent.getGoals());
        } else {
            values.putNull("opponent_goals");
        }
        if (opponent != null && opponent.getTeamId() != null) {
            values.put("opponent_teamid", opponent.getTeamId());
        } else {
            values.putNull("opponent_teamid");
        }
        if (opponent != null && opponent.getTeamName() != null) {
            values.put("opponent_teamname", opponent.getTeamName());
        } else {
            values.putNull("opponent_teamname");
        }
        if (opponent != null && opponent.getZid() != null) {
            values.put("opponentzid", opponent.getZid());
        } else {
            values.putNull("opponentzid");
        }
        if (venue != null && venue.getVenueId() != null) {
            values.put("venue_id", venue.getVenueId());
        } else {
            values.putNull("venue_id");
        }
        if (venue != null && venue.getName() != null) {
            values.put("venue_name", venue.getName());
        } else {
            values.putNull("venue_name");
        }
        return values;
    }

    /**
     * Adds itself as a new record to the database.
     * @return boolean if new record was added
     */
    public boolean insert(){
        // True only when NotificationDao.insert returns a non-negative value. Negative results count as failure.
        return NotificationDao.insert(toContentValues()) >= 0;
    }

    public Integer getCredits() {
        return credits;
    }

    public Integer getGoals() {
        return goals;
    }

    public Rating getRating() {
        return rating;
    }

    public Boolean isHome() {
        return home;
    }

    public String getMessage() {
        return message;
    }

    public Player getOpponent() {
        return opponent;
    }

    public Venue getVenue() {
        return venue;
    }
}
