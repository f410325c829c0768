/*
 * Saves and reads back translation pairs in the Favorites table, each row holding a source
 * language and text, a target language and text, and an insert time. A caller constructs it, calls
 * open to get a writable database, then uses add, remove, removeAll or getAllEntries, then close;
 * those four use the database field set by open, so they need open first and again after close.
 * Reading maps each row through cursorToLanguageTextPair into a LanguageTextPair.
 */
package com.lorrotia.android.translate_common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lorrotia.android.common.utils.Pair;
import com.lorrotia.android.common.utils.Utils;
import com.lorrotia.android.translate_common.LanguageText;

import java.util.ArrayList;
import java.util.List;

public class FavoritesTable {

    private static final String TAG = FavoritesTable.class.getSimpleName();

    // Database fields
    private SQLiteDatabase m_database;
    private DatabaseHelper m_db_helper;

    /**
     * Order matters: cursorToLanguageTextPair reads positions 0 to 3, so this must stay original
     * language, original text, translation language, translation text.
     */
    private final String[] ALL_COLUMNS = {
        DatabaseHelper.COLUMN_ORIGINAL_LANG     ,
        DatabaseHelper.COLUMN_ORIGINAL_TEXT     ,
        DatabaseHelper.COLUMN_TRANSLATION_LANG  ,
        DatabaseHelper.COLUMN_TRANSLATION_TEXT  ,
	};

    public FavoritesTable(Context context) {
        m_db_helper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        m_database = m_db_helper.getWritableDatabase();
    }

    public void close() {
        m_db_helper.close();
        m_database = null;
    }

    /**
     * No duplicate check, so adding the same pair twice stores two rows; languages go in by short
     * name.
     */
    public void add(LanguageText original, LanguageText translation) {

		final ContentValues values = new ContentValues();

        values.put(DatabaseHelper.COLUMN_TIMESTAMP       , Utils.currentTimeSeconds());
        values.put(DatabaseHelper.COLUMN_ORIGINAL_LANG   , original.getLanguage().getShortName());
        values.put(DatabaseHelper.COLUMN_ORIGINAL_TEXT   , original.getText());
        values.put(DatabaseHelper.COLUMN_TRANSLATION_LANG, translation.getLanguage().getShortName());
        values.put(DatabaseHelper.COLUMN_TRANSLATION_TEXT, translation.getText());

        m_database.insert(DatabaseHelper.TABLE_FAVORITES, null, values);
    }

    /**
     * Matches all four values, so every row with that pair goes, duplicates included; the
     * timestamp plays no part.
     */
    public void remove(LanguageText original, LanguageText translation) {

        m_database.delete(
            DatabaseHelper.TABLE_FAVORITES,
            DatabaseHelper.COLUMN_ORIGINAL_LANG     + "=? and "+
            DatabaseHelper.COLUMN_ORIGINAL_TEXT     + "=? and "+
            DatabaseHelper.COLUMN_TRANSLATION_LANG  + "=? and "+
            DatabaseHelper.COLUMN_TRANSLATION_TEXT  + "=?",
            new String[] {
                original.getLanguage().getShortName(),
                original.getText(),
                translation.getLanguage().getShortName(),
                translation.getText(),
            });
    }

    public void removeAll() {
        m_database.delete(DatabaseHelper.TABLE_FAVORITES, null, null);
    }

    public List<LanguageTextPair> getAllEntries() {

        final List<LanguageTextPair> result = new ArrayList<LanguageTextPair>();
        final Cursor cursor = m_database.query(DatabaseHelper.TABLE_FAVORITES,
                ALL_COLUMNS, null, null, null, null, null);

        // On an empty table isAfterLast is already true, so the loop is skipped and an empty list
        // returns; with no ORDER BY the order is whatever SQLite yields.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            final LanguageTextPair item = cursorToLanguageTextPair(cursor);
            result.add(item);
            cursor.moveToNext();
        }

        // Make sure to close the cursor
        cursor.close();
        return result;
    }

    private LanguageTextPair cursorToLanguageTextPair(Cursor cursor) {
        return new LanguageTextPair(
                new LanguageText(
                    cursor.getString(0),
                    cursor.getString(1)
                ),
                new LanguageText(
                    cursor.getString(2),
                    cursor.getString(3)
                )
        );
    }

    public static class LanguageTextPair extends Pair<LanguageText, LanguageText> {

        public LanguageTextPair(LanguageText original, LanguageText translation) {
            super(original, translation);
        }
    }
}
