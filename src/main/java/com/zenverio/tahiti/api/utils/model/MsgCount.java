/*
 * Gson model holding a single count from the new-message endpoint.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.Expose;

public class MsgCount {

    @Expose
    public int count;
}
