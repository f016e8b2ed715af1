package com.zalsaza.live.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the play views' surfaces by stream id, from which the decoder takes its output.
 */
public class YCViewManager {

    public interface YcViewPicListener {
        void viewPicSizeChange(int width, int height, int strideUV, int sliceHeightUV);

        void freeFrameData(byte[] data);
    }

    public static class YCViewRelated {
        public final Surface surface;
        public final SurfaceTexture surfaceTexture;
        public final PlayNotify playNotify;
        public final YcViewPicListener picListener;
        public final long userGroupId;

        public YCViewRelated(Surface surface, PlayNotify playNotify, YcViewPicListener picListener, long userGroupId) {
            this(surface, null, playNotify, picListener, userGroupId);
        }

        public YCViewRelated(SurfaceTexture surfaceTexture, PlayNotify playNotify, YcViewPicListener picListener,
                             long userGroupId) {
            this(null, surfaceTexture, playNotify, picListener, userGroupId);
        }

        private YCViewRelated(Surface surface, SurfaceTexture surfaceTexture, PlayNotify playNotify,
                              YcViewPicListener picListener, long userGroupId) {
            this.surface = surface;
            this.surfaceTexture = surfaceTexture;
            this.playNotify = playNotify;
            this.picListener = picListener;
            this.userGroupId = userGroupId;
        }
    }

    private static final Map<Long, YCViewRelated> sViews = new HashMap<Long, YCViewRelated>();

    public static synchronized void insertView(long streamId, YCViewRelated view) {
        sViews.put(streamId, view);
    }

    public static synchronized void deleteView(long streamId) {
        sViews.remove(streamId);
    }
}
