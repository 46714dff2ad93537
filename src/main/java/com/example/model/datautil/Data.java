/*
 * Opens a version 1 SQLite database and creates one table in it, using a CREATE statement chosen
 * by whichever constructor is called. onCreate runs only when the database file does not exist
 * yet, so a changed statement never reaches an existing file. onUpgrade does nothing.
 */
package com.example.model.datautil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Data extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "data";
	private static final int DATABASE_VERSION = 1;

	private String sql;

	public Data(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		sql = "CREATE TABLE IF NOT EXISTS data(id integer PRIMARY KEY autoincrement,userId varchar(20),collId varchar(20))";
	}

	public Data(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
		// The database file and the table inside it both take the name databaseName.
		this.sql = "CREATE TABLE IF NOT EXISTS " + databaseName
				+ "(id integer PRIMARY KEY autoincrement,userId varchar(20),position varchar(20))";
	}

	public Data(Context context, String databaseName, String sql) {
		super(context, databaseName, null, DATABASE_VERSION);
		this.sql = sql;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
