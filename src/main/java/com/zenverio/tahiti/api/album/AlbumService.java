/*
 * Declares the Retrofit endpoints for album categories, collections and sub-albums. Each method is
 * void and asynchronous: Retrofit sends a GET, converts the JSON body to the callback's type and
 * passes the result or the error to the RestCallback.
 */
package com.zenverio.tahiti.api.album;

import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.album.model.AlbumCategory;
import com.zenverio.tahiti.api.album.model.AlbumModel;
import com.zenverio.tahiti.api.album.model.CollectionModel;
import com.zenverio.tahiti.api.album.model.SubAlbumsModel;
import com.zenverio.tahiti.model.WrapperModel;

import java.util.HashMap;

import retrofit.http.GET;
import retrofit.http.Query;

public interface AlbumService {

    /**
     * The body is read as a map from integer keys to category wrappers.
     */
    @GET("/category")
    void requestAllCategories(RestCallback<HashMap<Integer, WrapperModel<AlbumCategory>>> callback);

    @GET("/category/collection")
    void collections(@Query("category") String category, RestCallback<CollectionModel> callback);

    @GET("/category/sub")
    void requestAlbums(@Query("category") String category, RestCallback<SubAlbumsModel> callback);

    @GET("/category/byId")
    void requestAlbumByCategoryId(@Query("id") String categoryId, RestCallback<AlbumModel> callback);
}
