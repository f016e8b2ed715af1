/*
 * Same lazy singleton as RestClient, but with its own adapter on the log endpoint and no request
 * interceptor, so no ticket is added. Only the utils service is exposed, and it is cached after
 * its first creation.
 */
package com.zenverio.tahiti.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.utils.UtilsService;
import com.zenverio.tahiti.app.App;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Holder for the utils service bound to the log endpoint (setting rest_log_base_url), built like
 * RestClientUser.
 */
public class RestClientLog {

    private static RestClientLog sRestClient;
    private static RestAdapter sRestAdapter;

    private UtilsService mUtilsService;

    private RestClientLog() {
    }

    public static synchronized RestClientLog getClient() {
        if (sRestClient == null) {
            sRestClient = new RestClientLog();

            OkHttpClient client = new OkHttpClient();
            client.setReadTimeout(10L, TimeUnit.SECONDS);
            client.setWriteTimeout(10L, TimeUnit.SECONDS);
            client.setConnectTimeout(10L, TimeUnit.SECONDS);

            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            sRestAdapter = new RestAdapter.Builder()
                    .setEndpoint(App.context.getString(R.string.rest_log_base_url))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setConverter(new GsonConverter(gson))
                    .setClient(new OkClient(client))
                    .build();
        }
        return sRestClient;
    }

    /**
     * This proxy is separate from RestClient's utils service, so calls made through it go to the
     * log host.
     */
    public UtilsService getUtilsService() {
        if (mUtilsService == null) {
            mUtilsService = sRestAdapter.create(UtilsService.class);
        }
        return mUtilsService;
    }
}
