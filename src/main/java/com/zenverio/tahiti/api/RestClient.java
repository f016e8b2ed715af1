/*
 * On the first getClient call, builds one shared RestAdapter. It uses an OkHttp client with 10 s
 * connect, read and write timeouts, a Gson that handles only @Expose fields, and an interceptor
 * that appends the ticket. Each getter then creates its Retrofit proxy from that adapter on first
 * use and caches it in the singleton.
 */
package com.zenverio.tahiti.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.AccountService;
import com.zenverio.tahiti.api.album.AlbumService;
import com.zenverio.tahiti.api.live.LiveService;
import com.zenverio.tahiti.api.song.SongService;
import com.zenverio.tahiti.api.utils.SearchService;
import com.zenverio.tahiti.api.utils.UtilsService;
import com.zenverio.tahiti.app.App;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Holder for the services of the main endpoint (setting rest_main_base_url), built like
 * RestClientUser. Every request carries the login ticket as query parameter "ticket" when there
 * is one.
 */
public class RestClient {

    private static RestClient sRestClient;
    /**
     * The adapter is static and set only inside getClient. The private constructor means the
     * service getters are reached only through getClient, after the adapter exists.
     */
    private static RestAdapter sRestAdapter;

    private AccountService mAccountService;
    private AlbumService mAlbumService;
    private LiveService mLiveService;
    private SearchService mSearchService;
    private SongService mSongService;
    private UtilsService mUtilsService;

    private RestClient() {
    }

    /**
     * synchronized, so two threads making the first call cannot both build a client and adapter.
     */
    public static synchronized RestClient getClient() {
        if (sRestClient == null) {
            sRestClient = new RestClient();

            OkHttpClient client = new OkHttpClient();
            client.setReadTimeout(10L, TimeUnit.SECONDS);
            client.setWriteTimeout(10L, TimeUnit.SECONDS);
            client.setConnectTimeout(10L, TimeUnit.SECONDS);

            // Fields without @Expose are skipped both when parsing replies and when writing
            // bodies, so model classes must mark every field that goes over the wire.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // The endpoint is read once from resources through App.context, which must already be
            // set at the first getClient call.
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(App.context.getString(R.string.rest_main_base_url))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // The ticket is read on every request, so a login or logout takes
                            // effect without rebuilding the adapter. An empty or null ticket adds
                            // no parameter.
                            if (!TextUtils.isEmpty(AccountManager.ticket)) {
                                request.addQueryParam("ticket", AccountManager.ticket);
                            }
                        }
                    })
                    .setConverter(new GsonConverter(gson))
                    .setClient(new OkClient(client));

            sRestAdapter = builder.build();
        }
        return sRestClient;
    }

    /**
     * Each getter creates its proxy on first use and returns that same instance afterwards.
     */
    public AccountService getAccountService() {
        if (mAccountService == null) {
            mAccountService = sRestAdapter.create(AccountService.class);
        }
        return mAccountService;
    }

    public AlbumService getAlbumService() {
        if (mAlbumService == null) {
            mAlbumService = sRestAdapter.create(AlbumService.class);
        }
        return mAlbumService;
    }

    public LiveService getLiveService() {
        if (mLiveService == null) {
            mLiveService = sRestAdapter.create(LiveService.class);
        }
        return mLiveService;
    }

    public SearchService getSearchService() {
        if (mSearchService == null) {
            mSearchService = sRestAdapter.create(SearchService.class);
        }
        return mSearchService;
    }

    public SongService getSongService() {
        if (mSongService == null) {
            mSongService = sRestAdapter.create(SongService.class);
        }
        return mSongService;
    }

    public UtilsService getUtilsService() {
        if (mUtilsService == null) {
            mUtilsService = sRestAdapter.create(UtilsService.class);
        }
        return mUtilsService;
    }
}
