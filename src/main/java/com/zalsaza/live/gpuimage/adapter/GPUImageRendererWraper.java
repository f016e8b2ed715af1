package com.zalsaza.live.gpuimage.adapter;

import android.opengl.GLES20;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;
import yc.co.cyberagent.android.gpuimage.Rotation;

/**
 * Draws the camera's external texture, turned and flipped, into a texture of the output size
 * (read back by getLastTextureID); the filter is kept for the GPUImage pipeline.
 */
public class GPUImageRendererWraper {

    private final int mOesTextureId;
    private final RectSpirit2d mRect = new RectSpirit2d(RectSpirit2d.ProgramType.TEXTURE_EXT);
    private GPUImageFilter mFilter;
    private boolean mSwap;
    private int mImageWidth;
    private int mImageHeight;
    private int mOutWidth;
    private int mOutHeight;
    private final int[] mFrameBuffer = new int[1];
    private final int[] mTexture = new int[1];

    public GPUImageRendererWraper(int oesTextureId) {
        mOesTextureId = oesTextureId;
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        mRect.setTextRotation(rotation.asInt(), flipHorizontal, flipVertical);
        mSwap = rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270;
    }

    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void onSurfaceChanged(int width, int height) {
        deleteFrameBuffer();
        mOutWidth = width;
        mOutHeight = height;
        mTexture[0] = GlUtil.createTextureObject(GLES20.GL_TEXTURE_2D);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                mTexture[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (mImageWidth > 0 && mImageHeight > 0) {
            mRect.adjustTexture(mImageWidth, mImageHeight, width, height, mSwap);
        }
        GlUtil.checkGlError("onSurfaceChanged");
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void onDrawFrame(float[] stMatrix) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glViewport(0, 0, mOutWidth, mOutHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        mRect.drawFrame(mOesTextureId, stMatrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getLastTextureID() {
        return mTexture[0];
    }

    public void destroy() {
        deleteFrameBuffer();
        mRect.release(true);
        mFilter = null;
    }

    private void deleteFrameBuffer() {
        if (mFrameBuffer[0] != 0) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffer, 0);
            GLES20.glDeleteTextures(1, mTexture, 0);
            mFrameBuffer[0] = 0;
            mTexture[0] = 0;
        }
    }
}
