/*
 * Adapts Retrofit's callback to SimpleCallback, discarding the response body and mapping every
 * Retrofit error to MetaCode.RequestFail.
 */
package com.zenverio.tahiti.api;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class SimpleRestCallback implements Callback<Object>, SimpleCallback {

    @Override
    public void success(Object ignore, Response response) {
        onSuccess();
    }

    @Override
    public void failure(RetrofitError error) {
        onFailure(MetaCode.RequestFail);
    }
}
