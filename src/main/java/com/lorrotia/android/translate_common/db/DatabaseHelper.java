/*
 * Defines the SQLite schema for the single Favorites table and gives the framework its file name
 * and version, so SQLiteOpenHelper creates the file on first open and runs the CREATE statement
 * once. FavoritesTable builds its queries from these column constants, so renaming one changes
 * both schema and queries.
 */
package com.lorrotia.android.translate_common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrotia.android.common.debug.Dbg;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String TABLE_FAVORITES	      	= "Favorites";
	public static final String COLUMN_ID 				= "_id";
    /**
     * Holds whole seconds, as written by FavoritesTable.add.
     */
    public static final String COLUMN_TIMESTAMP         = "Timestamp";
    public static final String COLUMN_ORIGINAL_LANG     = "OriginalLang";
    public static final String COLUMN_ORIGINAL_TEXT     = "OriginalText";
    public static final String COLUMN_TRANSLATION_LANG  = "TranslationLang";
    public static final String COLUMN_TRANSLATION_TEXT  = "TranslationText";

	private static final String TAG           = DatabaseHelper.class.getSimpleName();
	private static final String DATABASE_NAME = "Favorites.db";
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = 
			"CREATE TABLE Favorites"  + "(" +
					COLUMN_ID               + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					COLUMN_TIMESTAMP        + " INTEGER not NULL, "      +
					COLUMN_ORIGINAL_LANG    + " TEXT not NULL, " +
					COLUMN_ORIGINAL_TEXT    + " TEXT not NULL, " +
					COLUMN_TRANSLATION_LANG + " TEXT not NULL, " +
					COLUMN_TRANSLATION_TEXT + " TEXT not NULL" +
					");";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// SQLiteOpenHelper calls this only when the file does not exist yet, so edits here never
		// reach an existing version 1 database.
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Reached only once DATABASE_VERSION is raised above the version stored in an existing file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Dbg.w(TAG, "Upgrading database from version " 
				+ oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
	}

}
