/*
 * Shows a grid of albums for the category whose id arrives in the "categoryId" argument, which
 * PracticePagerAdapter.getItem sets. onViewCreated wires item clicks and calls setRefreshing, and
 * onRefresh starts a chain of two requests. The albums request fills the grid, and its success
 * handler then requests collections for the same id. Those collection items are appended to the
 * same list the grid already shows. The collections request is issued only after the albums
 * wrapper passes WrapperModel.assertNull, so collections never arrive ahead of albums.
 */
package com.zenverio.tahiti.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.AlbumGridAdapter;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.album.model.Album;
import com.zenverio.tahiti.api.album.model.CollectionModel;
import com.zenverio.tahiti.api.album.model.SubAlbumsModel;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.refresh.SwipeRefreshFragment;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PracticeCategoryFragment extends SwipeRefreshFragment {

    private String mCategoryId;

    private AlbumGridAdapter mAlbumGridAdapter;

    private GridView mGridView;

    /**
     * Holds the list last handed to the grid adapter; it starts empty and is replaced by each
     * albums response.
     */
    private List<Album> mAlbums;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlbumGridAdapter = new AlbumGridAdapter(getActivity());
        mAlbums = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_practice_category, container, false);
        mGridView = (GridView) v.findViewById(R.id.grid_view);
        // Read here, before onViewCreated triggers a refresh, so onRefresh and both callbacks see
        // the id.
        mCategoryId = getArguments().getString("categoryId");
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Album album = (Album) parent.getItemAtPosition(position);
                // Opens the tapped album, then records a practice_album stat with its id.
                StartActivityUtils.forAlbum(mActivity, album);
                LogManager.stat(LogType.practice_album, album.id);
            }
        });
        setRefreshing();
    }

    @Override
    public void onRefresh() {
        RestClient.getClient().getAlbumService().requestAlbums(mCategoryId, mAlbumsCallback);
    }

    private RestCallback<SubAlbumsModel> mAlbumsCallback = new RefreshCallback<SubAlbumsModel>(){
        @Override
        public void onSuccess(SubAlbumsModel subAlbums) {
            super.onSuccess(subAlbums);
            WrapperModel<Album> wrapper = subAlbums.wrapper;

            if (!WrapperModel.assertNull(wrapper)) {
                // mAlbums becomes the same list object given to setDataList, which lets the
                // collections callback append to what the grid shows.
                mAlbums = wrapper.list;
                mAlbumGridAdapter.setDataList(mAlbums);
                mGridView.setAdapter(mAlbumGridAdapter);
                // Chained here rather than in onRefresh, so collections are only added once albums
                // are in place.
                RestClient.getClient().getAlbumService().collections(mCategoryId, mCollectionsCallback);
                mGridView.requestFocus();
            }
        }
    };

    private RestCallback<CollectionModel> mCollectionsCallback = new RefreshCallback<CollectionModel>(){

        @Override
        public void onSuccess(CollectionModel model) {
            super.onSuccess(model);
            if (model.wrapper != null && !Utils.isCollectionEmpty(model.wrapper.list)) {
                // Appends rather than replaces, so collections follow the albums already in the
                // grid; a missing wrapper or empty list leaves the grid as it is.
                mAlbums.addAll(model.wrapper.list);
                mAlbumGridAdapter.notifyDataSetChanged();
            }
        }
    };
}
