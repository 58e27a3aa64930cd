/*
 * Static helpers over the Notifications table, each using the writable database from the
 * application's data manager. They query all rows or the rows with one rating, insert a row, or
 * delete every row.
 */
package com.pelleza.bekobbl.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.model2.Rating;

public class NotificationDao {
	public static Cursor queryByRating(Rating rating) {
		if(rating == null) {
			return BekoBBLApplication.instance.getDataManager().getWritableDatabase().query("Notifications", null, null, null, null, null, null);
		} else {
			// Ratings are matched by ordinal, so reordering the Rating constants changes which
			// stored rows match.
			return BekoBBLApplication.instance.getDataManager().getWritableDatabase().query("Notifications", null, "goodbadmeh = ?", new String[] {String.valueOf(rating.ordinal())}, null, null, null);
		}
	}
	
	public static long insert(ContentValues values) {
		return BekoBBLApplication.instance.getDataManager().getWritableDatabase().insert("Notifications", null, values);
	}
	
	public static int deleteAll() {
		// Reset the autoincrement counter of the table
		BekoBBLApplication.instance.getDataManager().getWritableDatabase().delete("sqlite_sequence", "name = ?", new String[] {"Notifications"});
		
		// The where clause "1" matches every row, which makes delete return the number of rows
		// removed.
		return BekoBBLApplication.instance.getDataManager().getWritableDatabase().delete("Notifications", "1", null);
	}
}
