/*
 * Shared base for song tables that identifies rows by the song's id, leaving the column mapping to
 * subclasses. It adds a toggle that flips whether a song is stored, and an upsert that refreshes
 * playTime before writing.
 */
package com.zenverio.tahiti.persistence.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenverio.tahiti.api.song.model.Song;

public abstract class SongDao extends AbstractDao<Song> {
    protected SongDao(Context context, String tableName) {
        super(context, tableName);
    }

    @Override
    public void delete(Song song) {
        SQLiteDatabase db = getWritableDataBase();
        db.delete(mTableName, "id=?", new String[]{song.id});
    }

    @Override
    public void update(Song song) {
        SQLiteDatabase db = getWritableDataBase();
        db.update(mTableName, convertToContentValues(song), "id=?", new String[]{"" + song.id});
    }

    @Override
    public boolean togglePersist(Song song) {
        boolean isFavorite;
        if (contain(song.id)) {
            delete(song);
            isFavorite = false;
        } else {
            persist(song);
            isFavorite = true;
        }
        return isFavorite;
    }

    @Override
    public void persistOrUpdate(Song entity) {
        // Set before the write so the caller's Song carries the new time whether it is inserted or
        // updated.
        entity.playTime = System.currentTimeMillis();

        if (contain(entity.id)) {
            update(entity);
        } else {
            persist(entity);
        }
    }
}
