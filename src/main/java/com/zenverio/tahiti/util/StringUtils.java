/*
 * Turns API result codes, weekday numbers, skill levels and timestamps into display strings, and
 * builds web addresses for posts, works and videos. Error text comes from string resources through
 * App.context, so that context must be set before any call. Each failing code is shown as the
 * localized message followed by " code:" and the number. Weekday and level lookups return a
 * default color or an empty string for values they do not know, and spellGroupLevel reuses
 * getLevelMsg. Each date formatter builds a new SimpleDateFormat per call, so no formatter is
 * shared between threads.
 */
package com.zenverio.tahiti.util;

import com.zenverio.mylibrary.util.BaseStringUtils;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.app.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class StringUtils extends BaseStringUtils {

    public static final String GROUP_id = "group_id";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_LEVEL = "group_level";

    /**
     * Maps a MetaCode to a user message by switching on the enum, and a null argument throws
     * NullPointerException at the switch, as any Java enum switch does. Success, ShowMessage and
     * TopicDelete give an empty string, and a constant with no case keeps the initial empty text.
     * Several failure kinds share the generic request_failed text, so the appended getValue()
     * number is what tells them apart.
     */
    public static String metaCode2Msg(MetaCode metaCode) {
        String text = "";
        switch (metaCode) {
            case Fail:
                text = App.context.getResources().getString(R.string.request_failed) + " code:" + metaCode.getValue();
                break;
            case Unauthorized:
                text = App.context.getResources().getString(R.string.err_unauthorized) + " code:" + metaCode.getValue();
                break;
            case Forbidden:
                text = App.context.getResources().getString(R.string.err_forbidden) + " code:" + metaCode.getValue();
                break;
            case ServerFailed:
                text = App.context.getResources().getString(R.string.request_failed) + " code:" + metaCode.getValue();
                break;
            case LoginFailed:
                text = App.context.getResources().getString(R.string.err_login_failed) + " code:" + metaCode.getValue();
                break;
            case Unregister:
                text = App.context.getResources().getString(R.string.err_unregister) + " code:" + metaCode.getValue();
                break;
            case NameRegistered:
                text = App.context.getResources().getString(R.string.err_name_registered) + " code:" + metaCode.getValue();
                break;
            case MailRegistered:
                text = App.context.getResources().getString(R.string.err_mail_registered) + " code:" + metaCode.getValue();
                break;
            case UserBlocked:
                text = App.context.getResources().getString(R.string.err_user_blocked) + " code:" + metaCode.getValue();
                break;
            case Success:
                text = "";
                break;
            case Unknow:
                text = App.context.getResources().getString(R.string.request_failed) + " code:" + metaCode.getValue();
                break;
            case ShowMessage:
                text = "";
                break;
            case RequestFail:
                text = App.context.getResources().getString(R.string.request_failed) + " code:" + metaCode.getValue();
                break;
            case JsonNull:
                text = App.context.getResources().getString(R.string.request_failed) + " code:" + metaCode.getValue();
                break;
            case MetaNull:
                text = App.context.getResources().getString(R.string.request_failed) + " code:" + metaCode.getValue();
                break;
            case DataNull:
                text = App.context.getResources().getString(R.string.request_failed) + " code:" + metaCode.getValue();
                break;
            case NoLiveRoom:
                text = App.context.getResources().getString(R.string.no_live_room) + " code:" + metaCode.getValue();
                break;
            case AlreadyExitRoom:
                text = App.context.getResources().getString(R.string.already_exit_room) + " code:" + metaCode.getValue();
                break;
            case AlreadyInRoom:
                text = App.context.getResources().getString(R.string.already_in_room) + " code:" + metaCode.getValue();
                break;
            case PostDeleted:
                text = App.context.getResources().getString(R.string.err_post_deleted) + " code:" + metaCode.getValue();
                break;
            case TopicDelete:
                text = "";
                break;
            case ImageUploadErr:
                text = App.context.getResources().getString(R.string.err_image_upload) + " code:" + metaCode.getValue();
                break;
            case ModifyPasswordErr:
                text = App.context.getResources().getString(R.string.faile_modify_password) + " code:" + metaCode.getValue();
                break;
            case EnrollVipCourseErr:
                text = App.context.getResources().getString(R.string.err_enroll_vip_course) + " code:" + metaCode.getValue();
                break;
        }
        return text;
    }

    /**
     * Does the same mapping from a raw server code instead of the enum. Only 0 yields an empty
     * string, listed codes get their own message, and any other code falls to request_failed. For
     * example, 60004 gives the err_unauthorized text plus " code:60004", while 60006 gives the
     * request_failed text plus " code:60006".
     */
    public static String metaCode2Msg(int code) {
        String text;
        switch (code) {
            case 0:
                text = "";
                break;
            case 60003:
                text = App.context.getResources().getString(R.string.err_arg_err) + " code:" + code;
                break;
            case 60004:
                text = App.context.getResources().getString(R.string.err_unauthorized) + " code:" + code;
                break;
            case 60005:
                text = App.context.getResources().getString(R.string.err_unregister) + " code:" + code;
                break;
            case 60007:
                text = App.context.getResources().getString(R.string.err_vcode_invalid) + " code:" + code;
                break;
            case 60008:
                text = App.context.getResources().getString(R.string.err_vcode_not_match) + " code:" + code;
                break;
            case 60009:
                text = App.context.getResources().getString(R.string.err_name_registered) + " code:" + code;
                break;
            case 60010:
                text = App.context.getResources().getString(R.string.err_login_failed) + " code:" + code;
                break;
            case 60012:
                text = App.context.getResources().getString(R.string.err_vcode_send_faile) + " code:" + code;
                break;
            default:
                text = App.context.getResources().getString(R.string.request_failed) + " code:" + code;
                break;
        }
        return text;
    }

    /***
     *  注：
     *  Calendar的week是从星期日到星期六
     *  Calendar.SUNDAY=1 Calendar.SATURDAY=7
     * @param week
     * @return
     */
    public static int getWeekColor(int week) {
        // Starts at week_monday, so a number Calendar never gives for DAY_OF_WEEK, such as 0 or 8,
        // returns the Monday color. The result is a color resource id, not a packed color, so
        // resolve it with Utils.getColorOfRes before drawing.
        int color = R.color.week_monday;
        switch (week) {
            // 周一
            case Calendar.MONDAY:
                color = R.color.week_monday;
                break;
            // 周二
            case Calendar.TUESDAY:
                color = R.color.week_tuesday;
                break;
            // 周三
            case Calendar.WEDNESDAY:
                color = R.color.week_wednesday;
                break;
            // 周四
            case Calendar.THURSDAY:
                color = R.color.week_thursday;
                break;
            // 周五
            case Calendar.FRIDAY:
                color = R.color.week_friday;
                break;
            // 周六
            case Calendar.SATURDAY:
                color = R.color.week_satuday;
                break;
            // 周日
            case Calendar.SUNDAY:
                color = R.color.week_sunday;
                break;
        }
        return color;
    }

    /**
     * 显示水平等级msg
     *
     * @param level
     * @return
     */
    public static String getLevelMsg(int level) {
        // Only levels 1 to 3 have text; 0, negatives and anything above 3 return an empty string.
        String text = "";
        switch (level) {
            case 1:
                text = Utils.getStringOfRes(R.string.level_beginner);
                break;
            case 2:
                text = Utils.getStringOfRes(R.string.level_middle);
                break;
            case 3:
                text = Utils.getStringOfRes(R.string.level_expert);
                break;
        }
        return text;
    }

    /*****
     * 配合textview实用显示 如12:12:12
     *
     * @param time
     * @return
     */
    public static String formatData(long time) {
        // Uses the device's default time zone and locale, so the same millisecond value prints
        // different clock times on devices set to different zones.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss");
        return mDateFormat.format(new Date(time));
    }

    /*****
     * 如01月01日
     *
     * @param time
     * @return
     */
    public static String formatData_1(long time) {
        // Month and day are zero padded to two digits, so the 5th of March prints as 03月05日.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("MM月dd日");
        return mDateFormat.format(new Date(time));
    }

    /*****
     * 如12:12
     *
     * @param time
     * @return
     */
    public static String formatData_2(long time) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm");
        return mDateFormat.format(new Date(time));
    }

    /*****
     * 如2016年01月01日 12时12分
     *
     * @param time
     * @return
     */
    public static String formatData_3(long time) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
        return mDateFormat.format(new Date(time));
    }

    /*****
     * 如2016-01-01
     *
     * @param time
     * @return
     */
    public static String formatData_4(long time) {
        // Prints only the date in the default zone and drops the time of day.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return mDateFormat.format(new Date(time));
    }

    /****
     * 显示倒计时
     *
     * @param time
     * @return
     */
    public static String formatDataCountDown(long time) {
        // The pattern comes from resources, so its fields can differ per locale.
        String format = App.context.getResources().getString(R.string.time_format);
        SimpleDateFormat mDateFormat = new SimpleDateFormat(format);
        // UTC keeps the local offset out, so a duration in milliseconds prints as elapsed time:
        // with an HH:mm:ss pattern, 90000 prints 00:01:30. A duration of a day or more wraps in
        // the hour field, because only the time-of-day fields are printed.
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return mDateFormat.format(new Date(time));
    }

    /**
     * 帖子所有地址
     *
     * @param postId
     * @return
     */
    public static String spellPostUrl(String postId) {
        // For postId "42" this gives Api.socialUrl + "/post-42.html", and a null id is
        // concatenated as the text "null".
        return Api.socialUrl + "/post-" + postId + ".html";
    }

    /**
     * 作品详情的所有地址
     *
     * @param workId
     * @return
     */
    public static String spellHomeworkUrl(String workId) {
        // Unlike spellPostUrl there is no suffix, so work "7" gives Api.socialUrl + "/wall/7".
        return Api.socialUrl + "/wall/" + workId;
    }


    /*****
     * 拼接播放地址
     *
     * @param playId
     * @return
     */
    public static String spellYoukuUrl(String playId) {
        // The host is fixed here rather than taken from Api, so it does not follow changes to
        // Api.socialUrl.
        return "http://home.piano.example/video-" + playId + ".html";
    }

    /**
     * 拼接水平等级
     *
     * @param groupLevel
     * @param groupName
     * @return
     */
    public static String spellGroupLevel(int groupLevel, String groupName) {
        // Joins name and level text with a hyphen. With groupName "Choir" and level 2, the result
        // is "Choir-" plus the level_middle text, and an unknown level leaves just "Choir-".
        return groupName + "-" + getLevelMsg(groupLevel);
    }

}
