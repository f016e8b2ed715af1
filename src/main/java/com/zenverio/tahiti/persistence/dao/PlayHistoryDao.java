/*
 * Keeps a history of played songs in the play_history_songs table, reached through one lazily
 * created PlayHistoryDao whose withSong() hands out its SongPlayHistoryDao. Every write through
 * that DAO stamps the song with the current time as play_time. Reads rebuild Song objects with an
 * Artist holding only the stored name. Together these let the base class's play-time reads list
 * the most recently played songs first.
 */
package com.zenverio.tahiti.persistence.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenverio.tahiti.api.artist.model.Artist;
import com.zenverio.tahiti.api.song.model.Song;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryDao {
    private static PlayHistoryDao sInstance;

    private SongPlayHistoryDao mSongPlayHistoryDao;

    private PlayHistoryDao(Context context) {
        mSongPlayHistoryDao = new SongPlayHistoryDao(context);
    }

    /**
     * Created on the first call with that call's Context; later calls return the same instance
     * whatever Context they pass.
     */
    public static PlayHistoryDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayHistoryDao(context);
        }
        return sInstance;
    }

    public SongPlayHistoryDao withSong() {
        return mSongPlayHistoryDao;
    }

    public static class SongPlayHistoryDao extends SongDao implements AbstractDao.Orderable {

        protected SongPlayHistoryDao(Context context) {
            super(context, "play_history_songs");
        }

        @Override
        protected ContentValues convertToContentValues(Song song) {
            ContentValues cv = new ContentValues();
            cv.put("id", song.id);
            cv.put("title", song.title);
            // A song without an artist is stored with an empty name.
            cv.put("artist_name", song.artist == null ? "" : song.artist.name);
            cv.put("url", song.url);
            // Writing the current time back also changes the caller's Song, on both insert and
            // update, so any playTime set earlier by persistOrUpdate is replaced here.
            song.playTime = System.currentTimeMillis();
            cv.put("play_time", song.playTime);
            return cv;
        }

        @Override
        protected List<Song> parseCursor(Cursor cursor) {
            List<Song> songs = new ArrayList<>();
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.id = cursor.getString(cursor.getColumnIndex("id"));
                song.title = cursor.getString(cursor.getColumnIndex("title"));
                song.url = cursor.getString(cursor.getColumnIndex("url"));
                song.playTime = cursor.getLong(cursor.getColumnIndex("play_time"));

                String artistName = cursor.getString(cursor.getColumnIndex("artist_name"));
                // Only the artist name survives the round trip; other Artist fields keep their
                // defaults.
                Artist artist = new Artist();
                artist.name = artistName;
                song.artist = artist;
                songs.add(song);
            }
            return songs;
        }

        @Override
        public List queryAllByOrder() {
            return null;
        }
    }
}
