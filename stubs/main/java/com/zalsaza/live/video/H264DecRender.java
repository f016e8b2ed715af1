// Stand-in for the live media engine's hardware H.264 decoder: there is none.
package com.zalsaza.live.video;

public class H264DecRender {

    public static boolean IsAvailable() {
        return false;
    }
}
