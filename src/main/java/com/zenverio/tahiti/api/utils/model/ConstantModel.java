/*
 * Holds app-wide constants from the constant endpoint, including several URLs, a latest version
 * number, a red-dot flag and an optional live app event.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.api.live.model.LiveAppEventModel;

public class ConstantModel {
    @Expose
    @SerializedName("url")
    public String    url;

    @Expose
    public String    onlineUrl;

    @Expose
    public String    socialUrl;

    @Expose
    public String    qqKey;

    @Expose
    @SerializedName("latestVersion")
    public int latestVersion;

    @Expose
    public boolean   redDot;

    @Expose
    public LiveAppEventModel liveAppEvent;

    @Expose
    public String    title;

    @Expose
    public String    adspic;

    @Expose
    public String    image;

    /**
     * Returns an empty string when no live event was sent, so a missing event never gives null; an
     * event that is present but has no url still returns null.
     */
    public String getLiveAppEventUrl() {
        return liveAppEvent == null ? "" : liveAppEvent.url;
    }

    /**
     * Same null handling as getLiveAppEventUrl, applied to the event image.
     */
    public String getLiveAppEventImage() {
        return liveAppEvent == null ? "" : liveAppEvent.image;
    }
}
