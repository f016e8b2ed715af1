package com.zalsaza.live.gpuimage.adapter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture on a full-view rectangle, with texture rotation and flips, cropping to fill
 * (adjustTexture) or shrinking the rectangle to fit (adjustVertex).
 */
public class RectSpirit2d {

    public enum ProgramType {
        TEXTURE_2D,
        TEXTURE_EXT,
    }

    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform %s sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    private final int mTarget;
    private int mProgram;
    private final float[] mVertex = {-1, -1, 1, -1, -1, 1, 1, 1};
    private final float[] mTexture = new float[8];
    private int mDegrees;
    private boolean mFlipH;
    private boolean mFlipV;
    private float mCropS = 1;
    private float mCropT = 1;

    public RectSpirit2d(ProgramType type) {
        String fragment;
        if (type == ProgramType.TEXTURE_EXT) {
            mTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            fragment = "#extension GL_OES_EGL_image_external : require\n"
                    + String.format(FRAGMENT_SHADER, "samplerExternalOES");
        } else {
            mTarget = GLES20.GL_TEXTURE_2D;
            fragment = String.format(FRAGMENT_SHADER, "sampler2D");
        }
        mProgram = GlUtil.createProgram(VERTEX_SHADER, fragment);
        updateTexture();
    }

    public void setTextRotation(int degrees, boolean flipH, boolean flipV) {
        mDegrees = degrees;
        mFlipH = flipH;
        mFlipV = flipV;
        updateTexture();
    }

    /**
     * Crops the picture so that it fills the view; swap: the picture is shown turned by 90 degrees.
     */
    public void adjustTexture(int picWidth, int picHeight, int viewWidth, int viewHeight, boolean swap) {
        float picRatio = swap ? (float) picHeight / picWidth : (float) picWidth / picHeight;
        float viewRatio = (float) viewWidth / viewHeight;
        float cropX = picRatio > viewRatio ? viewRatio / picRatio : 1;
        float cropY = picRatio > viewRatio ? 1 : picRatio / viewRatio;
        mCropS = cropX;
        mCropT = cropY;
        updateTexture();
    }

    /**
     * Shrinks the rectangle so that the whole picture fits the view.
     */
    public void adjustVertex(int picWidth, int picHeight, int viewWidth, int viewHeight) {
        float picRatio = (float) picWidth / picHeight;
        float viewRatio = (float) viewWidth / viewHeight;
        float x = picRatio > viewRatio ? 1 : picRatio / viewRatio;
        float y = picRatio > viewRatio ? viewRatio / picRatio : 1;
        for (int i = 0; i < 8; i += 2) {
            mVertex[i] = mVertex[i] < 0 ? -x : x;
            mVertex[i + 1] = mVertex[i + 1] < 0 ? -y : y;
        }
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTarget, textureId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int coord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, buffer(mVertex));
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, buffer(mTexture));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(mTarget, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * @param doEglCleanup false when the GL context that held the program is already gone
     */
    public void release(boolean doEglCleanup) {
        if (doEglCleanup && mProgram > 0) {
            GLES20.glDeleteProgram(mProgram);
        }
        mProgram = -1;
    }

    private void updateTexture() {
        double rad = Math.toRadians(mDegrees);
        long cos = Math.round(Math.cos(rad));
        long sin = Math.round(Math.sin(rad));
        for (int i = 0; i < 8; i += 2) {
            float x = mVertex[i] < 0 ? -mCropS : mCropS;
            float y = mVertex[i + 1] < 0 ? -mCropT : mCropT;
            float s = x * cos - y * sin;
            float t = x * sin + y * cos;
            mTexture[i] = ((mFlipH ? -s : s) + 1) / 2;
            mTexture[i + 1] = ((mFlipV ? -t : t) + 1) / 2;
        }
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
