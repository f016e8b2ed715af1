/*
 * Holds a video's type, signature and thumbnail as parsed from JSON; Homework and Lesson reference
 * it, and Homework reads its thumbnail for display.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;

public class Vedio {

    @Expose
    public int type;

    @Expose
    public String signature;

    @Expose
    public String thumbnail;

    @Override
    public String toString() {
        return "Vedio{" +
                "type=" + type +
                ", signature='" + signature + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                '}';
    }
}
