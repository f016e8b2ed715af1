/*
 * Integer event codes passed as the first argument to LogManager.stat, as the score settings
 * screen does with a switch state or spinner position as the second argument. The codes are
 * grouped by their upper bits: 0x0200xxxx for the app_ codes, 0x0210xxxx for the home_ codes,
 * 0x0220xxxx for course_page, 0x0230xxxx for the record_ codes, 0x0240xxxx for the live_ codes,
 * 0x0250xxxx for the mine_ codes, 0x0260xxxx for the push_ codes, and 0x0270xxxx for the score,
 * follow and practice codes. Within a group the low bits number the events, and every code shown
 * is distinct.
 */
package com.zenverio.tahiti.enu;

public class LogType {
    /**
     * 开机事件
     */
    public static final int app_open                = 0x02000005;

    /**
     * 钢琴连接状态
     */
    public static final int app_piano_connect       = 0x02000002;
    /**
     * 钢琴断开连接
     */
    public static final int app_piano_break         = 0x02000003;

    /**
     * 钢琴序列号与型号
     */
    public static final int app_piano_serial        = 0x02000004;

    /**
     * 体验课
     */
    public static final int app_try                 = 0x02000001;

    /**
     * 首页 课程
     */
    public static final int home_course            = 0x02100001;

    /**
     * 首页 指引
     */
    public static final int home_zhiyin             = 0x02100002;

    /**
     * 首页 消息
     */
    public static final int home_news               = 0x02100004;

    /**
     * 首页 个人中心
     */
    public static final int home_mine               = 0x02100003;

    /**
     * 课程列表 大图轮播 点击
     */
    public static final int course_page             = 0x02200005;

    /**
     * 直播课 双手
     */
    public static final int live_both               = 0x02400004;

    /**
     * 直播课 点击AB屏按钮
     */
    public static final int live_ab                 = 0x02400005;
    /**
     * 返回顶部
     */
    public static final int live_back_top           = 0x02400006;


    /**
     * Further codes in the 0x0240xxxx group. live_1 and live_2 take low values 0x09 and 0x0A,
     * which fall between live_fullscreen's 0x08 and live_keyboard's 0x0B.
     */
    public static final int live_light              = 0x02400007;
    public static final int live_in                 = 0x02400001;
    public static final int live_left               = 0x02400002;
    public static final int live_right              = 0x02400003;
    public static final int live_1                  = 0x02400009;
    public static final int live_2                  = 0x0240000A;
    public static final int live_keyboard           = 0x0240000B;

    /**
     * 全屏直播课 右侧隐藏按钮点击
     */
    public static final int live_fullscreen         = 0x02400008;

    /**
     * 直播课 退出按钮
     */
    public static final int live_exit              = 0x0240001C;

    /**
     * These mirror the live ones. record_in, record_left, record_right, record_both, record_ab,
     * record_back_top and record_light use the same low values, 0x01 to 0x07, as their live_
     * counterparts and differ only in the 0x0230xxxx group.
     */
    public static final int record_both             = 0x02300004;
    public static final int record_ab               = 0x02300005;
    public static final int record_back_top         = 0x02300006;
    public static final int record_light            = 0x02300007;
    public static final int record_in               = 0x02300001;
    public static final int record_left             = 0x02300002;
    public static final int record_right            = 0x02300003;
    /**
     * 录播课时长
     */
    public static final int record_lesson_time      = 0x02300011;
    /**
     * record_exit uses low value 0x09, while live_exit uses 0x1C, so the exit codes do not follow
     * the mirrored pattern.
     */
    public static final int record_exit             = 0x02300009;


    /**
     * The mine_ codes occupy 0x02500001 to 0x02500004 and the push_ codes 0x02600001 to
     * 0x02600003, each numbered from 1 within its own group.
     */
    public static final int mine_edit               = 0x02500001;
    public static final int mine_setting            = 0x02500002;
    public static final int mine_grade              = 0x02500003;
    public static final int mine_feedback           = 0x02500004;
    public static final int push_notice             = 0x02600001;
    public static final int push_comment            = 0x02600002;
    public static final int push_zan                = 0x02600003;


    /**
     * 曲谱页面 左右手跟弹
     */
    public static final int left_follow             = 0x02700002;
    /**
     * right_follow and both_follow continue left_follow's sequence at low values 0x03 and 0x04 in
     * the 0x0270xxxx group.
     */
    public static final int right_follow            = 0x02700003;
    public static final int both_follow             = 0x02700004;
    /**
     * 曲谱页面 切换到视奏模式
     */
    public static final int score_to_practice        = 0x02700001;
    /**
     * 曲谱页面 进入视奏界面
     */
    public static final int score_play              = 0x02700007;
    /**
     * 曲谱页面 离开视奏界面
     */
    public static final int score_pause             = 0x02700008;
    /**
     * 曲谱页面 点击AB区切换
     */
    public static final int score_ab_repeat         = 0x02700009;
    /**
     * 曲谱页面 回到顶部
     */
    public static final int score_back_to_top       = 0x0270000A;
    /**
     * 曲谱页面 LED
     */
    public static final int score_led               = 0x0270000B;
    /**
     * 曲谱页面 点击全屏
     */
    public static final int score_fullscreen        = 0x0270000C;
    /**
     * 曲谱页面 琴键显示/隐藏
     */
    public static final int score_keyboard          = 0x0270000D;
    /**
     * 曲谱页面 模拟指法
     */
    public static final int score_finger             = 0x0270000E;
    /**
     * 曲谱页面 精准模式
     */
    public static final int score_accurate          = 0x0270000F;
    /**
     * 曲谱页面 翻谱设置
     */
    public static final int score_page_slide        = 0x02700010;
    /**
     * 曲谱页面 延音踏板
     */
    public static final int score_sustain_pedal     = 0x02700011;
    /**
     * 曲谱页面 粗体显示音符是否触发
     */
    public static final int score_note_touch        = 0x02700012;

    /**
     * 练习列表 自由弹页面
     */
    public static final int free_practice           = 0x02700013;
    /**
     * 练琴 练琴分类
     */
    public static final int practice_category       = 0x02700014;
    /**
     * 练琴 点击专辑
     */
    public static final int practice_album          = 0x02700015;
    /**
     * 乐谱 点击曲谱回访
     */
    public static final int open_score              = 0x02700016;
    /**
     * 练琴列表 点击记录
     */
    public static final int practice_click_history  = 0x02700017;
    /**
     * 练琴列表 点击搜索
     */
    public static final int practice_click_search   = 0x02700018;
    /**
     * 练琴列表 点击热门搜索
     */
    public static final int click_hot_search  = 0x02700019;
    /**
     * 练琴列表 点击近期搜索
     */
    public static final int click_recent_search  = 0x0270001A;
    /**
     * 曲谱页面 返回
     */
    public static final int score_back             = 0x0270001C;


    /**
     * This code sits in the 0x0270xxxx group at low value 0x06, just before score_play at 0x07.
     */
    public static final int score_click_connect_piano = 0x02700006;
}
