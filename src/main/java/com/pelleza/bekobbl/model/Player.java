/*
 * Holds one player's profile and standings as nullable boxed values. The values come either from a
 * server JSON object or, for an opponent, from a database cursor row. The JSON path is
 * incremental: updateFromJson touches only fields whose keys are present, so repeated calls merge
 * partial payloads into the same instance, and the JSON constructor is simply a first such call.
 * The cursor path builds a reduced player holding only credits, gamer name, goals, team and zid,
 * and yields null when the row has no opponent. Getters expose a subset of the fields as stored
 * references.
 */
package com.pelleza.bekobbl.model;

import android.database.Cursor;

import com.pelleza.bekobbl.BekoBBLApplication;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Player {
	/**
	 * Every field is a boxed or reference type, so null can mean "never received" or "explicitly
	 * cleared by the server"; a fresh Player() has all of them null.
	 */
	private String email;
	private Integer boostLevel;
	private Integer buildingsHeld;
	private Integer credits;
	private String gamerName;
	private Integer goals;
	private Integer goalsAgainst;
	private Integer goalsFor;
	/**
	 * Parsed with the application-wide date format; stays null when the text does not match that
	 * format.
	 */
	private Date issuedAt;
	private Integer lost;
	private Integer points;
	private Integer position;
	private Integer power;
	private Integer purchaseCount;
	private Integer rank;
	private Integer rankUp;
	private Double score;
	private Boolean showAds;
	private Integer teamId;
	private String teamName;
	private Integer unitsDefending;
	private Integer unitsReserve;
	private Integer unitsTotal;
	private Integer won;
	private Double winPercentage;
	private Integer zid;
	private String ztok;
	
	public Player() {
		
	}
	
	/**
	 * Equivalent to creating an empty player and applying updateFromJson once; a JSONException
	 * from any typed getter escapes and no Player is returned.
	 */
	public Player(JSONObject json) throws JSONException {
		updateFromJson(json);
	}
	
	/**
	 * Reads the opponent_* and opponentzid columns of the cursor's current row, so the cursor must
	 * already be positioned on a row. Each other column is copied only when non-null, leaving its
	 * field null otherwise, and the result is null when there is no opponent, so callers must
	 * check for null.
	 */
	public static Player fromCursor(Cursor cursor) {
		Player player = null;
		
		int columnIndexOppCredits = cursor.getColumnIndex("opponent_credits");
		int columnIndexOppGamerName = cursor.getColumnIndex("opponent_gamername");
		int columnIndexOppTeamId = cursor.getColumnIndex("opponent_teamid");
		int columnIndexOppTeamName = cursor.getColumnIndex("opponent_teamname");
		int columnIndexOppZid= cursor.getColumnIndex("opponentzid");

		int columnIndexOppGoals = cursor.getColumnIndex("opponent_goals");

		// The zid column alone decides whether an opponent exists; when it is SQL NULL no other
		// column is read and null is returned.
		if (!cursor.isNull(columnIndexOppZid)) {
			player = new Player();
			
			if (!cursor.isNull(columnIndexOppCredits)) {
				player.credits = Integer.valueOf(cursor.getInt(columnIndexOppCredits));
			}
			
			if (!cursor.isNull(columnIndexOppGamerName)) {
				player.gamerName = cursor.getString(columnIndexOppGamerName);
			}
			
			if (!cursor.isNull(columnIndexOppGoals)) {
				player.goals = Integer.valueOf(cursor.getInt(columnIndexOppGoals));
			}
			
			if (!cursor.isNull(columnIndexOppTeamId)) {
				player.teamId = Integer.valueOf(cursor.getInt(columnIndexOppTeamId));
			}
			
			if (!cursor.isNull(columnIndexOppTeamName)) {
				player.teamName = cursor.getString(columnIndexOppTeamName);
			}
			
			if (!cursor.isNull(columnIndexOppZid)) {
				player.zid = Integer.valueOf(cursor.getInt(columnIndexOppZid));
			}
		}

		return player;
	}
	
	public Integer getBoostLevel() {
		return boostLevel;
	}
	
	/**
	 * Applies a partial update: a missing key leaves its field untouched, a key holding JSON null
	 * clears the field, and any other value overwrites it. Example: applying {"credits":5} then
	 * {"goals":2} leaves credits 5 and goals 2, while a later {"credits":null} sets credits back
	 * to null. A value of the wrong type makes the typed getter throw JSONException, and fields
	 * handled before that key keep their new values.
	 */
	public void updateFromJson(JSONObject json) throws JSONException {
		// has() must be checked first because isNull() is also true for an absent key, which would
		// wrongly clear the field.
		if (json.has("boostlevel")) {
			if (json.isNull("boostlevel")) {
				boostLevel = null;
			} else {
				boostLevel = Integer.valueOf(json.getInt("boostlevel"));
			}
		}
		
		if (json.has("buildingsheld")) {
			if (json.isNull("buildingsheld")) {
				buildingsHeld = null;
			} else {
				buildingsHeld = Integer.valueOf(json.getInt("buildingsheld"));
			}
		}
		
		if (json.has("credits")) {
			if (json.isNull("credits")) {
				credits = null;
			} else {
				credits = Integer.valueOf(json.getInt("credits"));
			}
		}
		
		if (json.has("email")) {
			if (json.isNull("email")) {
				email = null;
			} else {
				email = json.getString("email");
			}
		}
		
		if (json.has("gamername")) {
			if (json.isNull("gamername")) {
				gamerName = null;
			} else {
				gamerName = json.getString("gamername");
			}
		}
		
		if (json.has("goals")) {
			if (json.isNull("goals")) {
				goals = null;
			} else {
				goals = Integer.valueOf(json.getInt("goals"));
			}
		}
		
		if (json.has("goals_against")) {
			if (json.isNull("goals_against")) {
				goalsAgainst = null;
			} else {
				goalsAgainst = Integer.valueOf(json.getInt("goals_against"));
			}
		}
		
		if (json.has("goals_for")) {
			if (json.isNull("goals_for")) {
				goalsFor = null;
			} else {
				goalsFor = Integer.valueOf(json.getInt("goals_for"));
			}
		}
		
		// Parsing goes through BekoBBLApplication.instance, so that instance must be set before a
		// payload carrying issuedat is applied.
		if (json.has("issuedat")) {
			if (json.isNull("issuedat")) {
				issuedAt = null;
			} else {
				try {
					issuedAt = BekoBBLApplication.instance.getDateFormat().parse(json.getString("issuedat"));
				} catch (ParseException e) {
					issuedAt = null;
				}
			}
		}
		
		if (json.has("lost")) {
			if (json.isNull("lost")) {
				lost = null;
			} else {
				lost = Integer.valueOf(json.getInt("lost"));
			}
		}
		
		if (json.has("points")) {
			if (json.isNull("points")) {
				points = null;
			} else {
				points = Integer.valueOf(json.getInt("points"));
			}
		}
		
		if (json.has("position")) {
			if (json.isNull("position")) {
				position = null;
			} else {
				position = Integer.valueOf(json.getInt("position"));
			}
		}
		
		if (json.has("power")) {
			if (json.isNull("power")) {
				power = null;
			} else {
				power = Integer.valueOf(json.getInt("power"));
			}
		}
		
		if (json.has("purchase_count")) {
			if (json.isNull("purchase_count")) {
				purchaseCount = null;
			} else {
				purchaseCount = Integer.valueOf(json.getInt("purchase_count"));
			}
		}
		
		if (json.has("rank")) {
			if (json.isNull("rank")) {
				rank = null;
			} else {
				rank = Integer.valueOf(json.getInt("rank"));
			}
		}
		
		if (json.has("rankup")) {
			if (json.isNull("rankup")) {
				rankUp = null;
			} else {
				rankUp = Integer.valueOf(json.getInt("rankup"));
			}
		}
		
		// score and win_percentage keep fractions as doubles, whereas the integer fields use
		// getInt, which truncates a number such as 3.7 to 3.
		if (json.has("score")) {
			if (json.isNull("score")) {
				score = null;
			} else {
				score = Double.valueOf(json.getDouble("score"));
			}
		}
		
		if (json.has("showads")) {
			if (json.isNull("showads")) {
				showAds = null;
			} else {
				showAds = Boolean.valueOf(json.getBoolean("showads"));
			}
		}
		
		if (json.has("teamid")) {
			if (json.isNull("teamid")) {
				teamId = null;
			} else {
				teamId = Integer.valueOf(json.getInt("teamid"));
			}
		}
		
		if (json.has("teamname")) {
			if (json.isNull("teamname")) {
				teamName = null;
			} else {
				teamName = json.getString("teamname");
			}
		}
		
		if (json.has("unitsdefending")) {
			if (json.isNull("unitsdefending")) {
				unitsDefending = null;
			} else {
				unitsDefending = Integer.valueOf(json.getInt("unitsdefending"));
			}
		}
		
		if (json.has("unitsreserve")) {
			if (json.isNull("unitsreserve")) {
				unitsReserve = null;
			} else {
				unitsReserve = Integer.valueOf(json.getInt("unitsreserve"));
			}
		}
		
		if (json.has("unitstotal")) {
			if (json.isNull("unitstotal")) {
				unitsTotal = null;
			} else {
				unitsTotal = Integer.valueOf(json.getInt("unitstotal"));
			}
		}
		
		if (json.has("won")) {
			if (json.isNull("won")) {
				won = null;
			} else {
				won = Integer.valueOf(json.getInt("won"));
			}
		}
		
		if (json.has("win_percentage")) {
			if (json.isNull("win_percentage")) {
				winPercentage = null;
			} else {
				winPercentage = Double.valueOf(json.getDouble("win_percentage"));
			}
		}
		
		if (json.has("zid")) {
			if (json.isNull("zid")) {
				zid = null;
			} else {
				zid = Integer.valueOf(json.getInt("zid"));
			}
		}
		
		if (json.has("ztok")) {
			if (json.isNull("ztok")) {
				ztok = null;
			} else {
				ztok = json.getString("ztok");
			}
		}
	}
	
	public Integer getBuildingsHeld() {
		return buildingsHeld;
	}
	
	public Integer getCredits() {
		return credits;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getGamerName() {
		return gamerName;
	}
	
	public Integer getGoals() {
		return goals;
	}
	
	/**
	 * Returns the stored Date itself, so a caller that mutates it also changes this player's
	 * value.
	 */
	public Date getIssuedAt() {
		return issuedAt;
	}
	
	public Integer getLost() {
		return lost;
	}
	
	public Integer getPosition() {
		return position;
	}
	
	public Integer getRank() {
		return rank;
	}
	
	public Boolean getShowAds() {
		return showAds;
	}
	
	public Double getScore() {
		return score;
	}
	
	public Integer getTeamId() {
		return teamId;
	}
	
	public String getTeamName() {
		return teamName;
	}
	
	public Integer getWon() {
		return won;
	}
	
	public Integer getZid() {
		return zid;
	}
	
	public String getZtok() {
		return ztok;
	}
}
