package com.zenverio.tahiti.track;

/**
 * Codes must come from value, never from the ordinal. Ordinals start at 0, and the last two are
 * declared out of code order.
 */
public enum EventType {

    // 乐器设备连接日志
    MAIN_PIANO_CONNECTED(1),
    MAIN_PIANO_DISCONNECTED(2),
    MAIN_PIANO_ID(3),

    // 视频下载以百分比和状态统计
    TUTORIAL_VIDEO_DOWNLOAD_START(4),    // 点击下载按钮开始下载
    TUTORIAL_VIDEO_DOWNLOAD_FINISH(5),  // 下载完成（成功）
    TUTORIAL_VIDEO_DOWNLOAD_CANCEL(6),  // 取消下载
    TUTORIAL_VIDEO_DOWNLOAD_FAIL(7),    // 下载失败
    EXIT_VIDEO_TIMELINE_PERCENTAGE(8),
    TUTORIAL_HDPIANO_OPEN(9),     // 点击高清钢琴标签
    TUTORIAL_HDPIANO_BUY(10),     // 点击购买高清钢琴

    SCORE_CLICK_NOTE(11),   // 点击乐谱音符

    SCORE_AB_REPEAT_A(12),   // AB 重复 按 A 点
    SCORE_AB_REPEAT_B(13),    // AB 重复 按B点

    KARA_PAUSE(14),    // K歌界面暂停
    KARA_CONTINUE(15),    // K歌界面继续播放
    KARA_RESTART(16),    // K歌界面重新唱
    KARA_FINISH(17),    // K歌界面完成唱

    /**
     * Code 19 is declared before 18, so declaration order and code order differ here.
     */
    PIANO_CLASS_KEYOARD(19),
    PIANO_CLASS_ELECTRIC(18);

    public int value;

    EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
