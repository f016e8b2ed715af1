/*
 * Runs song search. A typed or tapped keyword clears mResultList, saves the trimmed keyword
 * through SearchDao, redraws the recent grid and starts mLoadMoreView, whose onLoadMore requests
 * pages for the current search-box text. Each page arrives in mSearchSongCallback and is appended
 * to mResultList, which the search, clear and callback paths all share. Hot keywords are fetched
 * once in onCreate, and both keyword grids pass a tapped keyword to mSearchView.search. Tapping a
 * result row lets the adapter handle it and logs an event, and tapping a row's category text loads
 * and opens that subcategory's album.
 */
package com.zenverio.tahiti.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.adapter.SongListAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.album.model.AlbumModel;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.api.song.model.SongListModel;
import com.zenverio.tahiti.api.utils.model.Keyword;
import com.zenverio.tahiti.api.utils.model.KeywordModel;
import com.zenverio.tahiti.dialog.LoadingDialog;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.persistence.dao.SearchDao;
import com.zenverio.tahiti.track.StatisticsUtil;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.widget.LoadMoreView;
import com.zenverio.tahiti.widget.SearchView;
import com.zenverio.tahiti.widget.TitleGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends OrientationFragmentActivity implements AdapterView.OnItemClickListener,
        LoadMoreView.OnMorePageListener, SearchView.OnSearchListener {

    @InjectView(R.id.search_result)
    ListView mResultListView;

    @InjectView(R.id.search_view)
    SearchView mSearchView;

    @InjectView(R.id.search_empty_tips)
    TextView mSearchEmptyView;

    @InjectView(R.id.hot_search_view)
    TitleGridView mHotGridView;

    @InjectView(R.id.recent_search_view)
    TitleGridView mRecentGridView;

    /**
     * Holds every page received for the current keyword. onSearch empties it, each successful page
     * appends to it, and its emptiness decides whether the no-result text shows.
     */
    protected List<Song> mResultList;

    /**
     * Bound to mResultListView in onCreate with this activity as its page listener, so it drives
     * the onLoadMore calls.
     */
    protected LoadMoreView mLoadMoreView;
    private SongListAdapter mSearchSongResultAdapter;

    /**
     * Shown when a search starts and dismissed on either reply of the song request, including a
     * reply without a wrapper.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Keyword history store: written on each search, read to fill the recent grid, and cleared
     * from that grid's clear action.
     */
    private SearchDao mSearchDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        // Must follow setContentView, since the injector requires every bound id to exist in this
        // layout.
        ButterKnife.inject(this);

        // Created before any listener is set, because the clear listener, onSearch and the song
        // callback all use it.
        mResultList = new ArrayList<>();
        mLoadMoreView = new LoadMoreView(this);
        mLoadMoreView.bind(mResultListView, this);
        mLoadingDialog = new LoadingDialog(this, R.string.onloading);
        mSearchSongResultAdapter = new SearchSongAdapter(this);
        mResultListView.setAdapter(mSearchSongResultAdapter);

        mResultListView.setOnItemClickListener(this);
        mSearchView.setOnSearchListener(this);
        mSearchView.setOnClearListener(new SearchView.OnClearListener() {
            @Override
            public void onClear() {
                // 输入框清空时，同时清空搜索结果
                if (!Utils.isCollectionEmpty(mResultList)) {
                    mResultList.clear();
                    mSearchSongResultAdapter.notifyDataSetChanged();
                }
            }
        });

        // Whenever the adapter has no rows, the view with id title_grid_view is shown in place of
        // the result list.
        mResultListView.setEmptyView(findViewById(R.id.title_grid_view));

        mSearchDao = new SearchDao();
        // Needs mSearchDao, so it can only run after the DAO is created on the line above.
        renderRecentSearchGridView();

        // One listener serves both keyword grids. It tells them apart by the parent's id so it can
        // log the matching statistic.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid items are plain keyword strings, as both grids are rendered from
                // Keyword.extractStringList.
                String keyword = (String) parent.getItemAtPosition(position);
                mSearchView.search(keyword);

                if (parent.getId() == R.id.recent_search_view) {
                    LogManager.stat(LogType.click_recent_search);
                } else if (parent.getId() == R.id.hot_search_view) {
                    LogManager.stat(LogType.click_hot_search);
                }

            }
        };
        mRecentGridView.setOnItemClickListener(listener);
        mHotGridView.setOnItemClickListener(listener);
        mRecentGridView.setOnClearListener(new TitleGridView.OnClearListener() {

            @Override
            public void onClear() {
                // Empties the stored history behind the recent grid, so the next
                // renderRecentSearchGridView has nothing to show.
                mSearchDao.clearData();
            }
        });

        // Requested once per creation. Only a reply with a wrapper changes mHotGridView; a failure
        // leaves it as it is.
        RestClient.getClient().getSearchService().hotKeywords(mHotKeywordsCallback);
    }

    public void onCancelClick(View view) {
        finish();
    }

    private void renderRecentSearchGridView() {
        // Asks mSearchDao.query(10) for stored entries, reduces them to their keyword strings and
        // redraws the recent grid. It runs at start-up and after each search, so a new keyword
        // appears at once.
        mRecentGridView.render(Keyword.extractStringList(mSearchDao.query(10)));
    }

    /**
     * Receives each page of results. It appends rather than replaces, so pages for one keyword
     * build up until onSearch clears the list.
     */
    RestCallback<SongListModel> mSearchSongCallback = new RestCallback<SongListModel>() {
        @Override
        public void onSuccess(SongListModel songModel) {
            WrapperModel<Song> wrapper = songModel.wrapper;
            // A reply without a wrapper ends the loading too, as a failure does.
            mLoadingDialog.dismiss();
            if (wrapper != null) {
                List<Song> list = wrapper.list;
                mResultList.addAll(list);

                mSearchSongResultAdapter.setDataList(mResultList);
                mSearchSongResultAdapter.notifyDataSetChanged();

                // Hands the wrapper to the load-more view, which updates its paging state before
                // the next onLoadMore.
                mLoadMoreView.onLoadSuccess(wrapper);

                // This checks the accumulated results, not only the page just received.
                if (Utils.isCollectionEmpty(mResultList)) {
                    mSearchEmptyView.setVisibility(View.VISIBLE);
                    // The message is filled with the text now in the search box; for example, a
                    // search for "abc" that finds nothing shows not_search_result with "abc" in
                    // it.
                    mSearchEmptyView.setText(getString(R.string.not_search_result, mSearchView.getKeyword()));
                } else {
                    mSearchEmptyView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFailure(MetaCode code) {
            mLoadingDialog.dismiss();
        }
    };

    /**
     * Handles taps on result rows. The adapter acts on the tap first, then the event is logged
     * with category_id fixed to "-1" and the song's id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mSearchSongResultAdapter.handleOnItemClick(this, position);

        Song song = (Song) parent.getItemAtPosition(position);

        HashMap<String, String> mapValue = new HashMap<>();
        mapValue.put("category_id", "-1");
        mapValue.put("song_id", song.id);
        StatisticsUtil.onEvent("PRACTICE_OPEN_SONG", mapValue);
    }

    /**
     * Called by mLoadMoreView with the page and limit it tracks. The keyword is read from the
     * search box at request time, not stored per search.
     */
    @Override
    public void onLoadMore(int page, int limit) {
        RestClient.getClient().getSearchService()
                .requestSearchSongs(mSearchView.getKeyword(), page, limit, mSearchSongCallback);
    }

    /**
     * Starts a new search. Results are dropped before load() so the first page of the new keyword
     * does not mix with the old rows.
     */
    @Override
    public void onSearch(String keyword) {
        if (mResultList != null) {
            mResultList.clear();

            mLoadMoreView.load();
            mLoadingDialog.show();

            // The keyword is stored trimmed; for example, " abc " is saved as "abc".
            mSearchDao.persistOrUpdate(keyword.trim());
            Utils.hideInputMethod(this);

            // Redrawn after saving so the grid includes the keyword just searched.
            renderRecentSearchGridView();
        }
    }

    /**
     * adapter
     */
    static class SearchSongAdapter extends SongListAdapter {

        public SearchSongAdapter(Context context) {
            super(context);
        }

        /**
         * Supplies SongViewHolder so each row gets the clickable category text.
         */
        @Override
        protected SongListAdapter.ViewHolder onCreateViewHolder(View convertView) {
            return new SongViewHolder(convertView);
        }

        /**
         * Row holder whose extra text shows the song's category and subcategory and, when both are
         * set, opens that subcategory's album on tap.
         */
        class SongViewHolder extends SongListAdapter.ViewHolder implements View.OnClickListener {
            public SongViewHolder(View convertView) {
                super(convertView);
                extra.setClickable(true);
            }

            @Override
            protected void bindData(Song song) {
                super.bindData(song);

                extra.setTextColor(mContext.getResources().getColor(R.color.live_green));
                String categoryName = song.categoryName;
                String subCategoryName = song.subCateName;
                // Both names must be non-empty. Otherwise the text, tag and listener are all
                // cleared, because list rows reuse holders and would keep the previous song's
                // link.
                if (!TextUtils.isEmpty(categoryName) && !TextUtils.isEmpty(subCategoryName)) {
                    // For example, category "Pop" with subcategory "Ballads" shows as two lines,
                    // "Pop" above "Ballads".
                    extra.setText(String.format("%1$s\n%2$s", categoryName, subCategoryName));

                    // The song goes in the tag so onClick can read it back from the clicked view.
                    extra.setTag(song);
                    extra.setOnClickListener(this);
                } else {
                    extra.setText("");
                    extra.setTag(null);
                    extra.setOnClickListener(null);
                }
            }

            @Override
            public void onClick(View v) {
                // Only reached when bindData has set a tag, because the listener is removed
                // whenever the tag is cleared.
                final Song song = (Song) v.getTag();
                RestCallback<AlbumModel> cb = new RestCallback<AlbumModel>() {
                    @Override
                    public void onSuccess(AlbumModel albumModel) {
                        if (albumModel != null) {
                            StartActivityUtils.forAlbum(mContext, albumModel.album);
                        }
                    }

                    @Override
                    public void onFailure(MetaCode code) {
                    }
                };
                // The album is looked up by the song's subCategory. A null model or a failure
                // opens nothing.
                RestClient.getClient().getAlbumService().requestAlbumByCategoryId(song.subCategory, cb);

            }
        }
    }

    /**
     * Fills the hot grid from the server's keyword list. A reply without a wrapper, or a failure,
     * leaves the grid unchanged.
     */
    private RestCallback<KeywordModel> mHotKeywordsCallback = new RestCallback<KeywordModel>() {
        @Override
        public void onSuccess(KeywordModel model) {
            WrapperModel<Keyword> wrapper = model.wrapper;
            if (wrapper != null) {
                mHotGridView.render(Keyword.extractStringList(wrapper.list));
            }
        }

        @Override
        public void onFailure(MetaCode code) {
        }
    };

}
