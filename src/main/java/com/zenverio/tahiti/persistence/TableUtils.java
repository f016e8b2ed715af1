/*
 * Table names and CREATE TABLE statements built from the Columns constants; Database runs them at
 * creation and upgrade.
 */
package com.zenverio.tahiti.persistence;

public class TableUtils {

    public static final String NOTICE = "notice";

    /**
     * Columns declared LONG get NUMERIC affinity in SQLite, because the type name contains none of
     * INT, CHAR, TEXT, BLOB, REAL, FLOA or DOUB.
     */
    public static final String NOTICE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + NOTICE
            + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + Columns.ID + " TEXT,"
            + Columns.CONTENT + " TEXT," + Columns.TIME + " LONG," + Columns.GOTO + " INTEGER"
            + ")";

    public static final String PH_SONGS = "play_history_songs";

    public static final String PH_SONGS_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + PH_SONGS
            + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + Columns.ID
            + " TEXT NOT NULL," + Columns.TITLE + " TEXT," + Columns.URL + " TEXT,"
            + Columns.PLAY_TIME + " LONG NOT NULL," + Columns.ARTIST_NAME + " TEXT)";

    public static final String H_SEARCH_KEYWORD = "search_keywords";

    /**
     * There is no key or unique constraint here, so the same keyword can be stored in more than
     * one row.
     */
    public static final String SEARCH_HISTORY_SQL = "CREATE TABLE IF NOT EXISTS " + H_SEARCH_KEYWORD
            + " ( " + Columns.KEYWORD + " TEXT," + Columns.TIME + " LONG )";

    /**
     * A format string for clearing a table, for example String.format(CLEAR_TABLE, NOTICE) gives
     * "DELETE FROM notice".
     */
    public static final String CLEAR_TABLE = "DELETE FROM %1$s";
}
