package com.zenverio.tahiti.api;

import com.zenverio.tahiti.util.StringUtils;

/**
 * Callback of the auth host: its tip words the server's own code.
 */
public abstract class RestCallbackUser<T> extends RestCallback<T> {

    @Override
    String tip(int code, MetaCode metaCode) {
        return StringUtils.metaCode2Msg(code);
    }
}
