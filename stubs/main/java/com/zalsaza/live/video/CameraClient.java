// Stand-in for the live media engine's camera client (publishing, which the app never starts).
package com.zalsaza.live.video;

import android.graphics.SurfaceTexture;

public class CameraClient {

    public void cameraSTReady(SurfaceTexture surfaceTexture) {
    }
}
