/*
 * Supplies the song-specific parts of AbstractShowHistoryView: its content layout, a row binder
 * showing title and artist, the data source PlayHistoryDao.getInstance(context).withSong(), and
 * the tap and delete handling. The base class decides when each hook is called.
 */
package com.zenverio.tahiti.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.persistence.dao.AbstractDao;
import com.zenverio.tahiti.persistence.dao.PlayHistoryDao;
import com.zenverio.tahiti.util.StartActivityUtils;

/**
 * The play-history popup of songs; a tap opens the song again. The hooks below run inside the
 * super constructor, so they use no fields of this class.
 */
public class SongHistoryView extends AbstractShowHistoryView<Song> {

    public SongHistoryView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup parent) {
        // The row is inflated with its parent but not attached; the caller attaches it.
        return layoutInflater.inflate(R.layout.widget_song_history, parent, false);
    }

    @Override
    protected GroupListAdapter getGroupListAdapter() {
        return new GroupListAdapter() {
            @Override
            protected void getChildView(Song child, TextView titleView, TextView artistView) {
                titleView.setText(child.title);
                // Without an artist, the text is set to null, which shows an empty line instead of
                // failing.
                artistView.setText(child.artist == null ? null : child.artist.name);
            }
        };
    }

    @Override
    protected AbstractDao<Song> getDatabaseAccessObject(Context context) {
        // A new lookup on each call, using the context passed in rather than a field.
        return PlayHistoryDao.getInstance(context).withSong();
    }

    @Override
    protected void onChildItemClick(ExpandableListView parent, int flatPosition, long id) {
        // mContext comes from the base class. The item at the flat position is cast to Song, so
        // each child in the list must be a Song.
        StartActivityUtils.forSong(mContext, (Song) parent.getItemAtPosition(flatPosition));
    }

    @Override
    protected void onDeleteItemFile(Song item) {
    }
}
