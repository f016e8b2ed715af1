/*
 * Stores received push notices in the notice table. Rows are written from the id, content, goto
 * and time fields, read back together with the row's _id, and deleted or updated by that _id;
 * queryAllByOrder() lists them with the latest time first.
 */
package com.zenverio.tahiti.persistence.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenverio.tahiti.api.utils.model.PushData;

import java.util.ArrayList;
import java.util.List;

public class PushDataDao extends AbstractDao<PushData> implements AbstractDao.Orderable{

    public PushDataDao(Context context) {
        super(context, "notice");
    }

    /**
     * Falls back to App.context through the base class.
     */
    public PushDataDao() {
        super("notice");
    }

    @Override
    public ContentValues convertToContentValues(PushData pushData) {
        ContentValues cv = new ContentValues();
        cv.put("id", pushData.id);
        cv.put("CONTENT", pushData.content);
        cv.put("goto", pushData.goTo);
        cv.put("time", pushData.time);
        return cv;
    }

    @Override
    public List<PushData> parseCursor(Cursor cursor) {
        List<PushData> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            PushData pushData = new PushData();
            // convertToContentValues does not write _id, so delete and update match a row only
            // when _id has been filled, as this method does.
            pushData._id = cursor.getString(cursor.getColumnIndex("_id"));
            pushData.id = cursor.getString(cursor.getColumnIndex("id"));
            pushData.content = cursor.getString(cursor.getColumnIndex("CONTENT"));
            pushData.goTo = cursor.getInt(cursor.getColumnIndex("goto"));
            pushData.time = cursor.getLong(cursor.getColumnIndex("time"));
            list.add(pushData);
        }
        return list;
    }

    @Override
    public void delete(PushData entity) {
        SQLiteDatabase db = getWritableDataBase();
        db.delete(mTableName, "_id=?", new String[]{entity._id});
    }

    @Override
    public void update(PushData entity) {
        SQLiteDatabase db = getWritableDataBase();
        // All four written columns are overwritten, the id and time included.
        db.update(mTableName, convertToContentValues(entity), "_id=?", new String[]{"" + entity._id});
    }

    /**
     * Orders by time descending, so the newest notice comes first.
     */
    @Override
    public List<PushData> queryAllByOrder() {
        return queryAllByOrder("time");
    }

}
