/*
 * Creates the app's SQLite database at version 1 with one Notifications table. Its rows have
 * credit, goal, opponent, venue and message columns and are keyed by an autoincrement id. Any
 * upgrade drops the table and creates it again, so stored rows are lost.
 */
package com.pelleza.bekobbl.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		super(context, "BekoBBLdatabase", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// goodbadmeh holds the Rating ordinal that NotificationDao filters on.
		db.execSQL("CREATE TABLE Notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, credits INTEGER, goals INTEGER, goodbadmeh INTEGER, home INTEGER, message TEXT, opponent_credits INTEGER, opponent_gamername TEXT, opponent_goals INTEGER, opponent_teamid INTEGER, opponent_teamname TEXT, opponentzid INTEGER, venue_id INTEGER, venue_name TEXT); ");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS Notifications");
		
		onCreate(db);
	}
}
