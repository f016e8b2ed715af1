// Stand-in for the live media engine's native-library gate: the stand-in engine is always there.
package com.zalsaza.live;

public class MediaInterface {

    public static boolean isLibraryLoaded() {
        return true;
    }
}
