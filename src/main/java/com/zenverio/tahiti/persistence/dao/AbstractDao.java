/*
 * Base data-access class that maps entities of type T to rows of one SQLite table, named per
 * subclass, through a single Database helper shared by every instance. Subclasses supply
 * convertToContentValues for writes and parseCursor for reads, plus the key-based delete and
 * update. The base class builds insert, existence checks, full scans, ordered and limited reads,
 * and clearing on top of these. The ordered reads throw unless the subclass implements Orderable,
 * and the play-time reads also need a play_time column.
 */
package com.zenverio.tahiti.persistence.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.persistence.Database;

import java.util.List;

/**
 * 提供基本增删改查操作的dao基类
 */
public abstract class AbstractDao<T> {
    /**
     * Static, so every DAO shares one Database; whichever constructor runs first creates it, and
     * the Context passed to later constructors is ignored.
     */
    private static Database mDatabase;

    protected String mTableName;

    protected AbstractDao(String tableName) {
        this(App.context, tableName);
    }

    protected AbstractDao(Context context, String tableName) {
        if (mDatabase == null) {
            mDatabase = new Database(context);
        }
        this.mTableName = tableName;
    }

    protected final SQLiteDatabase getWritableDataBase() {
        return mDatabase.getWritableDatabase();
    }

    /**
     * Inserts one row built by convertToContentValues; returns false for a null entity or when
     * insert reports -1, otherwise true.
     */
    public final boolean persist(T entity) {
        boolean result = false;
        if (entity != null) {
            SQLiteDatabase db = getWritableDataBase();
            long ret = db.insert(mTableName, null, convertToContentValues(entity));
            result = (ret != -1);
        }
        return result;
    }

    public abstract void delete(T entity);

    public abstract void update(T entity);

    public boolean togglePersist(T entity) {
        return false;
    }

    public void persistOrUpdate(T entity) {
    }

    /**
     * Matches the id column, so the table needs one; the cursor is closed before the result is
     * returned.
     */
    public final boolean contain(String id) {
        SQLiteDatabase db = getWritableDataBase();
        Cursor cursor = db.query(mTableName, null, "id=?", new String[]{id}, null, null, null);
        boolean result = !(cursor == null || cursor.getCount() == 0);
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public final List<T> queryAll() {
        SQLiteDatabase db = getWritableDataBase();
        Cursor cursor = db.query(mTableName, null, null, null, null, null, null);
        List<T> data = parseCursor(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * Sorts descending on the given column as written into ORDER BY, so for a time column the
     * newest rows come first.
     */
    public final List<T> queryAllByOrder(String orderField) {
        if (!(this instanceof Orderable)) {
            throw new IllegalStateException("Call this method must implements interface " +
                    "Orderable,otherwise call queryAll() method.");
        }
        SQLiteDatabase db = getWritableDataBase();
        Cursor cursor = db.query(mTableName, null, null, null, null, null, orderField + " DESC");
        List<T> data = parseCursor(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * A null limit adds no LIMIT clause, while a string such as "10" returns only the ten most
     * recently played rows.
     */
    private List<T> queryByPlayTimeOrder(String limit) {
        if (!(this instanceof Orderable)) {
            throw new IllegalStateException("Call this method must implements interface Orderable,otherwise call queryAll() method.");
        }
        SQLiteDatabase db = getWritableDataBase();
        Cursor cursor = db.query(mTableName, null, null, null, null, null,
                "play_time DESC", limit);
        List<T> data = parseCursor(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    public final List<T> queryAllByPlayTimeOrder() {
        return queryByPlayTimeOrder(null);
    }

    public final List<T> queryLimitByPlayTimeOrder(int limit) {
        return queryByPlayTimeOrder(String.valueOf(limit));
    }

    protected abstract ContentValues convertToContentValues(T entity);

    protected abstract List<T> parseCursor(Cursor cursor);

    public final void clearData() {
        SQLiteDatabase db = getWritableDataBase();
        db.execSQL(String.format("DELETE FROM %1$s", mTableName));
    }

    /**
     * Checked by the ordered reads above; implementing it is what permits queryAllByOrder(String)
     * and the play-time queries.
     */
    public interface Orderable {
        public List queryAllByOrder();
    }
}
