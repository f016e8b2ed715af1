/*
 * Holds an image, a title and a URL for one event entry read from JSON.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;

public class LiveAppEventModel {

    @Expose
    public String image;

    @Expose
    public String title;

    @Expose
    public String url;

}
