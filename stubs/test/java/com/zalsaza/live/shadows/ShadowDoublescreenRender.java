// Stand-in for the live media engine's native colour converter: a Robolectric shadow of
// DoublescreenRender.RBGAtoYUV, RGBA to I420 (BT.601).
package com.zalsaza.live.shadows;

import com.zalsaza.live.gpuimage.adapter.DoublescreenRender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DoublescreenRender.class)
public class ShadowDoublescreenRender {

    @Implementation
    public static void RBGAtoYUV(byte[] src, int w, int h, byte[] dst) {
        int uBase = w * h;
        int vBase = uBase + uBase / 4;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = (y * w + x) * 4;
                int r = src[p] & 0xff;
                int g = src[p + 1] & 0xff;
                int b = src[p + 2] & 0xff;
                dst[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    int c = (y / 2) * (w / 2) + x / 2;
                    dst[uBase + c] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    dst[vBase + c] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }
}
