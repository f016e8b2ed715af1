/*
 * Holds one item parsed from JSON with an id, a title, description text, an image and a video id.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.zenverio.tahiti.api.account.model.Image;

public class Secret {
    @Expose
    public String id;

    @Expose
    public String title;

    @Expose
    public String desc;

    @Expose
    public Image image;

    @Expose
    public String videoId;
}
