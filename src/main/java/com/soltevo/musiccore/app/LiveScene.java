/*
 * Declares the JNI entry points of the live scene; a native library supplies their bodies.
 * LivePlayer inherits them to create the scene, move to the top, pause, and set the hand, repeat
 * and light modes.
 */
package com.soltevo.musiccore.app;

public class LiveScene {


    //创建场景
    protected native void nativeCreateScene(String jsonStr, float ratio, float bottom, float viewW, float viewH);

    /**
     * 回到开始处
     */
    public native void nativeToTop();

    /**
     * 开始
     */
    public native void nativeGamePlay();

    /**
     * 暂停
     */
    public native void nativeGamePause();

    /**
     * 设置演奏模式
     * 0，左手；1，右手；2，双手
     */
    public native void nativeSetStepMode(int mode);

    /**
     * 设置AB反复
     *
     * @param aBRepeat 0,A点反复；1，AB反复；2，反复为空
     */
    public native void nativeSetABRepeat(int aBRepeat);

    /**
     * 设置灯光模式
     *
     * @param isLightOn true,灯光开启；false,灯光关闭
     */
    public native void nativeSetLightUpMode(boolean isLightOn);

}
