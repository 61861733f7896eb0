/*
 * Creates the app's SQLite database file and its eight tables the first time a writable handle is
 * requested, and keeps one open handle for other code to share. openDataBase must run before MyDB
 * returns anything but null, and close clears that handle again. createDataBase and openDataBase
 * both go through getWritableDatabase, which runs onCreate only while the file does not exist yet.
 */
package com.caldario.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database and creates its eight tables on first use. Each id column is the
 * table's key, so the INSERT OR REPLACE statements of QueryManager replace a row with the same id.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "caldario.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file instead of
	 * onCreate, so the SCHEMA statements would not run again there.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Run in this order by onCreate, one statement per table; FAVOURITES has no primary key, so an
	 * INSERT OR REPLACE into it adds a row rather than replacing one.
	 */
	private static final String[] SCHEMA = {
			"CREATE TABLE PLACE (PLACE_ID TEXT PRIMARY KEY, REGION_ID TEXT, STATE_ID TEXT, NAME TEXT, "
					+ "DESCRIPTION TEXT, IMAGE_PATH TEXT, CITY_NAME TEXT, TYPE_ID TEXT, TYPE_NAME TEXT)",
			"CREATE TABLE HOTEL (HOTEL_ID TEXT PRIMARY KEY, REGION_ID TEXT, STATE_ID TEXT, CATEGORY_ID TEXT, "
					+ "CATEGORY_NAME TEXT, TYPE_ID TEXT, TYPE_NAME TEXT, NAME TEXT, STATE TEXT, CITY TEXT, "
					+ "ADDRESS TEXT, CONTACT_NO TEXT, FAX TEXT, WEBSITE TEXT, EMAIL TEXT)",
			"CREATE TABLE TRAVEL_TRADE (TRAVEL_TRADE_ID TEXT PRIMARY KEY, REGION_ID TEXT, STATE_ID TEXT, "
					+ "TYPE_ID TEXT, TYPE_NAME TEXT, NAME TEXT, CITY TEXT, STATE TEXT, ADDRESS TEXT, "
					+ "CONTACT_NO TEXT, EMAIL TEXT, WEBSITE TEXT)",
			"CREATE TABLE GUIDE (GUIDE_ID TEXT PRIMARY KEY, REGION_ID TEXT, STATE_ID TEXT, FIRST_NAME TEXT, "
					+ "LAST_NAME TEXT, CONTACT_NO TEXT, EMAIL TEXT, LANGUAGE_ID TEXT)",
			"CREATE TABLE CONTACT_US (ID TEXT PRIMARY KEY, REGION_ID TEXT, STATE_ID TEXT, STATE_NAME TEXT, "
					+ "CONTACT_PERSON TEXT, OFFICE_NAME TEXT, ADDRESS TEXT, CONTACT_NO TEXT, EMAIL TEXT)",
			"CREATE TABLE STATE (STATE_ID TEXT PRIMARY KEY, STATE_NAME TEXT)",
			"CREATE TABLE LANGUAGE (LANGUAGE_ID TEXT PRIMARY KEY, LANGUAGE_NAME TEXT)",
			"CREATE TABLE FAVOURITES (FAVOURITES_ID TEXT, TABLE_NAME TEXT)" };

	/**
	 * Shared handle set only by openDataBase; it is null before that call and after close.
	 */
	private SQLiteDatabase mDatabase;

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failing statement throws out of onCreate, and SQLiteOpenHelper then leaves the
		// database without a version set.
		for (String statement : SCHEMA) {
			db.execSQL(statement);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Creates the database file and its tables when they do not exist yet.
	 */
	public void createDataBase() {
		// The returned handle is dropped; the call is made only so that the file and tables get
		// created.
		getWritableDatabase();
	}

	public void openDataBase() {
		mDatabase = getWritableDatabase();
	}

	public SQLiteDatabase MyDB() {
		return mDatabase;
	}

	@Override
	public synchronized void close() {
		// The helper's databases are closed first, then the field is cleared so MyDB returns null
		// rather than a closed handle.
		super.close();
		mDatabase = null;
	}
}
