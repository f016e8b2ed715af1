/*
 * Retrofit interface for search: one call fetches hot keywords and the other searches songs, and
 * both answer asynchronously through a RestCallback.
 */
package com.zenverio.tahiti.api.utils;

import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.song.model.SongListModel;
import com.zenverio.tahiti.api.utils.model.KeywordModel;

import retrofit.http.GET;
import retrofit.http.Query;

public interface SearchService {
    @GET("/search/hotKeywords")
    void hotKeywords(RestCallback<KeywordModel> callback);

    /**
     * Pages by page number and limit, unlike the cursor paging in SongService, but results arrive
     * in the same SongListModel shape.
     */
    @GET("/search/songs")
    void requestSearchSongs(@Query("keyword") String keyword,
                            @Query("page") int page,
                            @Query("limit") int limit,
                            RestCallback<SongListModel> callback);


}
