/*
 * Retrofit's success runs the envelope checks in order: null body, null meta, a code other than
 * Success, then null data. Only a reply that passes all of them reaches onSuccess. Every failure
 * goes through fail, which toasts whatever tip returns and then calls onFailure, and subclasses
 * override tip to silence or reword that message.
 */
package com.zenverio.tahiti.api;

import android.text.TextUtils;

import com.zenverio.tahiti.model.MetaModel;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.tahiti.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Unwraps the {meta, data} envelope: data goes to onSuccess when meta.code is Success; a failed
 * code, a missing meta or data, or a network error goes to onFailure after a tip.
 */
public abstract class RestCallback<T> implements Callback<MetaModel<T>> {

    public void onSuccess(T data) {
    }

    public void onFailure(MetaCode code) {
    }

    @Override
    public void success(MetaModel<T> model, Response response) {
        if (model == null) {
            fail(MetaCode.JsonNull.getValue(), MetaCode.JsonNull);
            return;
        }
        MetaModel.Meta meta = model.getMeta();
        if (meta == null) {
            fail(MetaCode.MetaNull.getValue(), MetaCode.MetaNull);
            return;
        }
        // The server timestamp is stored before the code check, so failed replies update it too.
        Api.timestamp = meta.timestamp;
        if (meta.getCode() != MetaCode.Success.getValue()) {
            // A server code with no MetaCode constant reaches onFailure as Unknow, while tip still
            // receives the raw code.
            fail(meta.getCode(), MetaCode.fromValue(meta.getCode()));
        } else if (model.getData() == null) {
            fail(MetaCode.DataNull.getValue(), MetaCode.DataNull);
        } else {
            onSuccess(model.getData());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Every RetrofitError, network or conversion, becomes RequestFail, and the error's details
        // are not passed on.
        fail(MetaCode.RequestFail.getValue(), MetaCode.RequestFail);
    }

    private void fail(int code, MetaCode metaCode) {
        String tip = tip(code, metaCode);
        if (!TextUtils.isEmpty(tip)) {
            Utils.toastMessage(tip);
        }
        onFailure(metaCode);
    }

    String tip(int code, MetaCode metaCode) {
        return StringUtils.metaCode2Msg(metaCode);
    }
}
