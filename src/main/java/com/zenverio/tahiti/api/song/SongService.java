/*
 * Retrofit interface for fetching song lists; both calls are asynchronous and deliver a
 * SongListModel through the supplied RestCallback.
 */
package com.zenverio.tahiti.api.song;

import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.song.model.SongListModel;

import retrofit.http.GET;
import retrofit.http.Query;

public interface SongService {
    /**
     * Cursor paging: cursor and count are appended as query parameters together with sub, the
     * subcategory being listed.
     */
    @GET("/song/bySubCategory")
    void requestSongsByCategory(@Query("cursor") String cursor, @Query("count") int count,
                                @Query("sub") String sub, RestCallback<SongListModel> callback);

    @GET("/category/collection/song")
    void collectionSongs(@Query("collection") String collect, RestCallback<SongListModel> callback);
}
