// Stand-in for the 360-degree video library's surface callback.
package com.yy.vrlib;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface IOnSurfaceReadyCallback {
    void onSurfaceReady(Surface surface);

    void onSurfaceTextureReady(SurfaceTexture surfaceTexture);
}
