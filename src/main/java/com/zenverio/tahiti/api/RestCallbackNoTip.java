package com.zenverio.tahiti.api;

/**
 * A RestCallback that shows no tip on failure.
 */
public abstract class RestCallbackNoTip<T> extends RestCallback<T> {

    @Override
    String tip(int code, MetaCode metaCode) {
        return null;
    }
}
