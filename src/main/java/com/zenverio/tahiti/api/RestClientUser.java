/*
 * Builds one shared Retrofit adapter for the account host, whose base URL comes from an app string
 * resource, and hands out an AccountService proxy made from it. getClient creates the single
 * instance and the adapter in the same call, and getAccountService then lazily creates and caches
 * the proxy on that instance.
 */
package com.zenverio.tahiti.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.AccountService;
import com.zenverio.tahiti.app.App;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClientUser {

    private static RestClientUser sRestClient;
    private static RestAdapter sRestAdapter;

    private AccountService mAccountService;

    private RestClientUser() {
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances; App.context must already
     * be set, since the endpoint is read from resources.
     */
    public static synchronized RestClientUser getClient() {
        if (sRestClient == null) {
            sRestClient = new RestClientUser();

            OkHttpClient client = new OkHttpClient();
            client.setReadTimeout(10L, TimeUnit.SECONDS);
            client.setWriteTimeout(10L, TimeUnit.SECONDS);
            client.setConnectTimeout(10L, TimeUnit.SECONDS);

            // Only fields marked with @Expose are written to or read from JSON; unmarked model
            // fields keep their defaults.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            final RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(App.context.getString(R.string.rest_auth_base_url))
                    .setLogLevel(logLevel)
                    .setRequestInterceptor(new RequestInterceptor() {
                        // Adds no headers or parameters, so requests go out exactly as the service
                        // methods build them.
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

    public AccountService getAccountService() {
        if (mAccountService == null) {
            mAccountService = sRestAdapter.create(AccountService.class);
        }
        return mAccountService;
    }

}
