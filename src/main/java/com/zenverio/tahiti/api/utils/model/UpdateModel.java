/*
 * Gson model carrying a single latestVersion number.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.Expose;

public class UpdateModel {

    @Expose
    public int latestVersion;
}
