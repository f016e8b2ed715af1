/*
 * Keeps recent search keywords in the search_keywords table, keyed by the keyword text itself
 * rather than an id. Saving goes through persistOrUpdate, which updates the row when the keyword
 * already exists and inserts one otherwise. Repeating a search therefore refreshes its time
 * instead of adding a duplicate. query(count) then returns the most recent keywords.
 */
package com.zenverio.tahiti.persistence.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenverio.tahiti.api.utils.model.Keyword;

import java.util.ArrayList;
import java.util.List;

public class SearchDao extends AbstractDao<Keyword> {

    public SearchDao() {
        super("search_keywords");
    }

    @Override
    protected ContentValues convertToContentValues(Keyword keyword) {
        ContentValues cv = new ContentValues();
        cv.put("keyword", keyword.keyword);
        // The stored time is the moment of the write, not keyword.time, so both insert and update
        // stamp the current time.
        cv.put("time", System.currentTimeMillis());

        return cv;
    }

    @Override
    protected List<Keyword> parseCursor(Cursor cursor) {
        List<Keyword> keywords = new ArrayList<>();
        while (cursor.moveToNext()) {
            String keywordStr = cursor.getString(cursor.getColumnIndex("keyword"));
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            Keyword kw = new Keyword(keywordStr, time);

            keywords.add(kw);
        }
        return keywords;
    }

    @Override
    public void delete(Keyword entity) {
        SQLiteDatabase db = getWritableDataBase();
        db.delete(mTableName, "keyword=?", new String[]{entity.keyword});
    }

    @Override
    public void update(Keyword entity) {
        SQLiteDatabase db = getWritableDataBase();
        // Keyed on the keyword text, so that column is rewritten with the same value and only time
        // changes.
        db.update(mTableName, convertToContentValues(entity), "keyword=?", new String[]{"" + entity.keyword});
    }

    /**
     * Needed because the base contain(String) looks up the id column, while keywords are
     * identified by their text.
     */
    public boolean containKeyword(String keyword) {
        SQLiteDatabase db = getWritableDataBase();
        Cursor cursor = db.query(mTableName, null, "keyword=?", new String[]{keyword}, null, null, null);
        boolean exists =  !(cursor == null || cursor.getCount() == 0);
        if (cursor != null) {
            cursor.close();
        }

        return exists;
    }


    @Override
    public void persistOrUpdate(Keyword keyword) {
        // Updates the entity's time for the caller; the row's own time comes from
        // convertToContentValues.
        keyword.time = System.currentTimeMillis();

        if (containKeyword(keyword.keyword)) {
            update(keyword);
        } else {
            persist(keyword);
        }
    }
    
    public void persistOrUpdate(String keyword) {
        persistOrUpdate(new Keyword(keyword, System.currentTimeMillis()));
    }

    /**
     * Returns at most count keywords, newest first; with five stored and count 3, the three latest
     * searches come back.
     */
    public List<Keyword> query(int count) {
        SQLiteDatabase db = getWritableDataBase();
        Cursor cursor = db.query(mTableName, null, null, null, null, null,
                "time DESC", String.valueOf(count));
        List<Keyword>  data = parseCursor(cursor);
        if (cursor != null) {
            cursor.close();
        }

        return data;
    }
}
