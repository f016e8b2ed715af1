/*
 * Declares the JNI surface of the score scene. Native methods carry commands from Java into the
 * engine, and the empty public methods give the engine points to call back into Java on pause,
 * play, end, repeat and A/B cancel events. Because those hooks do nothing here, any reaction to an
 * engine event has to come from a subclass that overrides them. ScorePlayer extends this class and
 * wraps the native commands with its own Java-side state.
 */
package com.soltevo.musiccore.app;

public class MusicScoreScene {

    /**
     * The two ints bound the keyboard's note range, lowest first.
     */
    public native void nativeCreateScene(String hashName, String userFileName, int lowestNoteInKeyboard, int highestNoteInKeyboard);

    /*Cpp-> java*/
    public void onPause() {
    }

    public void onPlay() {
    }

    public void onEnd() {
    }

    /**
     * The flag reports whether the requested repeat point was accepted. The base version ignores
     * it.
     */
    public void onRepeat(boolean valid) {
    }

    /**
     * Lets the engine drop an A/B repeat on its own; this is a no-op unless overridden.
     */
    public void cancelAbRepeat() {
    }

    /*java->Cpp*/


    /*native方法*/
    public native void nativeClearScene();

    /**
     * 开始（停止下落，等待第一个音，可以提供一个AisInvalid）
     */
    public native void nativeGameStart();

    /**
     * 恢复（不暂停第一个音，直接恢复下落）
     */
    public native void nativeGameResume();

    /**
     * 暂停
     */
    public native void nativeGamePause();

    /**
     * 滚动复原
     */
    public native void nativeScrollViewReturn();

    /**
     * 设置演奏模式
     * 0，左手；1，右手；2，双手
     */
    public native void nativeSetHand(int mode);

    /**
     * 设置AB反复
     *
     * @param aBRepeat 0,反复为空；1，A点反复；2，AB反复
     */
    public native void nativeSetRepeat(int aBRepeat);

    /**
     * 设置灯光模式
     *
     * @param isLightOn true,灯光开启；false,灯光关闭
     */
    public native void nativeSetLightUpMode(boolean isLightOn);

    /**
     * 设置指法模式
     *
     * @param isFingerOn true,指法开启；false,指法关闭
     */
    public native void nativeSetFingerMode(boolean isFingerOn);

    /**
     * 设置精准模式
     *
     * @param isAccurateOn true,精准开启；false,精准关闭
     */
    public native void nativeSetAccurate(boolean isAccurateOn);

    /**
     * 回到A点
     */
    public native void nativeBackToTickA();

    /**
     * 获取音轨数量
     */
    public native int nativeGetTrackSize();

    /**
     * 修改键盘可见性
     */
    public native void nativeSetKeyboardVisible(boolean isKeyboardVisible);

    /**
     * 修改顶部区域可见性
     */
    public native void nativeSetTopMarginVisible(boolean isTopMarginVisible);

    /**
     * 设置演奏模式
     */
    public native void nativeSetPlayType(int playType);

    /**
     * 设置乐谱速度
     * 可以在演奏模式下进行
     */
    public native void nativeSetSpeed(float speed);

    /**
     * 设置连接状态
     */
    public native void nativeSetConnect(boolean isConnected);

    /**
     * 设置音频音轨音量大小
     */
    public native void nativeSetTrackVolume(int track, float volume);


    /**
     * 设置是否开启踏板翻页
     */
    public native void nativeSetPageByPedal(boolean isPageByPedal);

    /**
     * 设置踏板模式
     * 0,一直开启
     * 1,一直关闭
     * 2,跟随乐谱
     */
    public native void nativeSetPedal(int mode);
}
