/*
 * Follows the same lazy singleton pattern as the account client, but for a fixed Youku open API
 * host. getClient builds one shared Retrofit adapter with 10-second timeouts and a Gson converter
 * limited to @Expose fields, and getYoukuService caches a YoukuService proxy created from it.
 */
package com.zenverio.tahiti.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.zenverio.tahiti.api.utils.YoukuService;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClientYouku {

    private static RestClientYouku sRestClient;
    private static RestAdapter sRestAdapter;

    private YoukuService mYoukuService;

    private RestClientYouku() {
    }

    public static synchronized RestClientYouku getClient() {
        if (sRestClient == null) {
            sRestClient = new RestClientYouku();

            OkHttpClient client = new OkHttpClient();
            client.setReadTimeout(10L, TimeUnit.SECONDS);
            client.setWriteTimeout(10L, TimeUnit.SECONDS);
            client.setConnectTimeout(10L, TimeUnit.SECONDS);

            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            final RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
            // The base URL is a literal here rather than a resource, so building this client needs
            // no application context.
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint("https://openapi.youku.com")
                    .setLogLevel(logLevel)
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                        }
                    })
                    .setConverter(new GsonConverter(gson))
                    .setClient(new OkClient(client));

            sRestAdapter = builder.build();
        }
        return sRestClient;
    }

    /**
     * Creates the proxy on first use and returns the same one afterwards; getClient builds the
     * adapter in the call that creates the instance this runs on.
     */
    public YoukuService getYoukuService() {
        if (mYoukuService == null) {
            mYoukuService = sRestAdapter.create(YoukuService.class);
        }
        return mYoukuService;
    }

}
