/*
 * Opens app.db through SQLiteOpenHelper at schema version 130. A fresh install creates the notice,
 * play history and search keyword tables. An upgrade from version 1 adds only the latter two.
 */
package com.zenverio.tahiti.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {

    private static final String DB_NAME = "app.db";

    private static final int DB_VERSION = 130;


    public Database(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Lets the caller choose the file name, cursor factory and version instead of the defaults.
     */
    public Database(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TableUtils.NOTICE_CREATE_SQL);
        db.execSQL(TableUtils.PH_SONGS_CREATE_SQL);
        db.execSQL(TableUtils.SEARCH_HISTORY_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an old version of 1 runs statements; it falls through to default. Every other old
        // version leaves the schema as it is, and the IF NOT EXISTS clauses make the create
        // statements harmless if a table already exists.
        switch (oldVersion) {
        case 1:
            db.execSQL(TableUtils.PH_SONGS_CREATE_SQL);
            db.execSQL(TableUtils.SEARCH_HISTORY_SQL);
        default:
            break;
        }
    }
}
