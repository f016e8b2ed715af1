package com.zalsaza.playersdk.model;

import java.io.Serializable;

/**
 * One CDN address of the player's list.
 */
public class VideoUrl implements Serializable {

    private static final long serialVersionUID = 1L;

    public String url;

    public VideoUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
