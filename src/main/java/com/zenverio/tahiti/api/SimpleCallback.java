/*
 * Reports a bodyless outcome: success, or failure tagged with a MetaCode.
 */
package com.zenverio.tahiti.api;

public interface SimpleCallback {
    void onSuccess();

    void onFailure(MetaCode metaCode);
}
