/*
 * Lists the songs of the album passed in the intent and logs a statistics event for each tapped
 * song. LoadMoreView starts and drives loading, and each request goes through onLoadMore. The
 * isCollection flag picks a single collection request or a category request paged by cursor and
 * limit. Every reply goes to mSongsCallback, which appends its page to mSongList, refreshes the
 * adapter and hands the page wrapper back to LoadMoreView.
 */
package com.zenverio.tahiti.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.adapter.SongListAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.album.model.Album;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.api.song.model.SongListModel;
import com.zenverio.tahiti.track.StatisticsUtil;
import com.zenverio.tahiti.widget.LoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The songs of an album (paged by cursor) or of a collection (one request); a tap opens the song.
 */
public class AlbumActivity extends OrientationFragmentActivity implements AdapterView.OnItemClickListener,
        LoadMoreView.OnMoreCursorListener {

    private Album mAlbum;
    private boolean mIsCollection;

    /**
     * Only ever appended to by mSongsCallback and never cleared, so each page adds to the rows
     * already shown.
     */
    private List<Song> mSongList = new ArrayList<>();
    private SongListAdapter mAdapter;
    private LoadMoreView mLoadMoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        // The "album" extra is required: mAlbum is read on the next lines without a null check.
        mAlbum = getIntent().getParcelableExtra("album");
        // A missing flag gives false, which selects the cursor-paged category request in
        // onLoadMore.
        mIsCollection = getIntent().getBooleanExtra("isCollection", false);
        ((TextView) findViewById(R.id.title)).setText(mAlbum.name);

        ListView listView = (ListView) findViewById(R.id.song_list);
        mLoadMoreView = new LoadMoreView(this);
        mLoadMoreView.bind(listView, this);
        mAdapter = new AlbumSongAdapter(this);
        mAdapter.setDataList(mSongList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // Starts the first load through LoadMoreView.
        mLoadMoreView.load();
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLoadMore(String cursor, int limit) {
        // A collection comes in one request that takes neither cursor nor limit. An album is paged
        // by both, with mAlbum.id sent as the category id.
        if (mIsCollection) {
            RestClient.getClient().getSongService().collectionSongs(mAlbum.id, mSongsCallback);
        } else {
            RestClient.getClient().getSongService().requestSongsByCategory(cursor, limit, mAlbum.id, mSongsCallback);
        }
    }

    private RestCallback<SongListModel> mSongsCallback = new RestCallback<SongListModel>() {
        @Override
        public void onSuccess(SongListModel songListModel) {
            // A reply without a wrapper adds nothing, and LoadMoreView gets no onLoadSuccess for
            // it.
            if (songListModel.wrapper != null) {
                mSongList.addAll(songListModel.wrapper.list);
                mAdapter.notifyDataSetChanged();
                mLoadMoreView.onLoadSuccess(songListModel.wrapper);
            }
        }

        // A failure adds no rows and leaves LoadMoreView without an onLoadSuccess call.
        @Override
        public void onFailure(MetaCode code) {
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter does the opening. The event below reads the song at the same position.
        mAdapter.handleOnItemClick(this, position);

        HashMap<String, String> mapValue = new HashMap<>();
        // The event's category_id is the album's parent, not mAlbum.id, which onLoadMore sends as
        // the category.
        mapValue.put("category_id", mAlbum.parent);
        mapValue.put("song_id", mAdapter.getItem(position).id);
        StatisticsUtil.onEvent("PRACTICE_OPEN_SONG", mapValue);
    }

    /**
     * Builds each row with a plain SongListAdapter.ViewHolder around the row view.
     */
    static class AlbumSongAdapter extends SongListAdapter {

        public AlbumSongAdapter(Context context) {
            super(context);
        }

        @Override
        protected ViewHolder onCreateViewHolder(View convertView) {
            return new ViewHolder(convertView);
        }
    }
}
