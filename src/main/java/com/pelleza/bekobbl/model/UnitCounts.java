/*
 * Holds counts for ten unit types, mapping JSON keys u01 to u10 onto array indexes 0 to 9, plus an
 * optional space value. Counts change through setUnit, which raises a modified flag that both
 * constructors leave false. totalValue weighs each count by the secondary cost of the Unit at the
 * same index, and getFreeSpace subtracts that total from a fixed 40.
 */
package com.pelleza.bekobbl.model;

import com.pelleza.bekobbl.model2.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON value object for unit counts and space
 */
public class UnitCounts {
	
	private int[] units;
	private Integer space;
    private boolean modified;
	
	public UnitCounts(){
		this.units = new int[10];
        this.modified = false;
		for (int i=0; i < this.units.length; i++){
			this.units[i] = 0;
		}
	}

    /**
     * A missing or JSON-null unit key gives a count of 0, while a missing space stays null.
     */
    public UnitCounts(JSONObject json) throws JSONException {

        this.units = new int[10];
        this.modified = false;

        if (!json.isNull("space")) {
            this.space = json.getInt("space");
        }

        if (!json.isNull("u01")) {
            this.units[0] = json.getInt("u01");
        } else {
            this.units[0] = 0;
        }

        if (!json.isNull("u02")) {
            this.units[1] = json.getInt("u02");
        } else {
            this.units[1] = 0;
        }

        if (!json.isNull("u03")) {
            this.units[2] = json.getInt("u03");
        } else {
            this.units[2] = 0;
        }

        if (!json.isNull("u04")) {
            this.units[3] = json.getInt("u04");
        } else {
            this.units[3] = 0;
        }

        if (!json.isNull("u05")) {
            this.units[4] = json.getInt("u05");
        } else {
            this.units[4] = 0;
        }

        if (!json.isNull("u06")) {
            this.units[5] = json.getInt("u06");
        } else {
            this.units[5] = 0;
        }

        if (!json.isNull("u07")) {
            this.units[6] = json.getInt("u07");
        } else {
            this.units[6] = 0;
        }

        if (!json.isNull("u08")) {
            this.units[7] = json.getInt("u08");
        } else {
            this.units[7] = 0;
        }

        if (!json.isNull("u09")) {
            this.units[8] = json.getInt("u09");
        } else {
            this.units[8] = 0;
        }

        if (!json.isNull("u10")) {
            this.units[9] = json.getInt("u10");
        } else {
            this.units[9] = 0;
        }
    }

    /**
     * unitId is the 0-based index, so unit u01 is 0; values outside 0 to 9 throw
     * ArrayIndexOutOfBoundsException.
     */
    public int getUnit(int unitId) {
        return units[unitId];
    }

    public Integer getSpace() {
        return space;
    }

    /**
     * All ten counts are always written; with excludeSpace true the space key is left out
     * entirely, otherwise a null space is written as JSONObject.NULL.
     */
    public JSONObject toJson(boolean excludeSpace) throws JSONException

    {
        JSONObject json = new JSONObject();

        json.put("u01", units[0]).put("u02", units[1]).put("u03", units[2]).put("u04", units[3]).put("u05", units[4])
            .put("u06", units[5]).put("u07", units[6]).put("u08", units[7]).put("u09", units[8]).put("u10", units[9]);

        if (!excludeSpace) {
            if (this.space == null) {
                json.put("space", JSONObject.NULL);
            } else {
                json.put("space", this.space);
            }
        }

        return json;
    }

    public void setUnit(int id, int amount) {

        this.units[id] = amount;
        // The flag is set on every call, even when the amount is unchanged; incrementUnit goes
        // through here as well.
        this.modified = true;
    }

    public void incrementUnit(int id) {
        this.setUnit(id, this.getUnit(id) + 1);
    }

    public boolean isModified() {
        return this.modified;
    }

    public int totalValue() {

        int val = 0;

        for (int i = 0; i < this.units.length; i++) {

            // Reads Unit.values() by the same index as the counts; for example, 3 of unit 0
            // costing 2 plus 1 of unit 1 costing 5 gives 11.
            val += this.getUnit(i) * Unit.values()[i].getSecondaryCost();
        }

        return val;
    }

    public int getFreeSpace() {
        // With a total of 11 this returns 29, and the result goes negative once the total passes
        // 40.
        return 40  - this.totalValue();
    }

}
