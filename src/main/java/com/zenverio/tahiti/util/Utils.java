/*
 * Wraps BaseUtils helpers so callers can show toasts, look up resources, read screen metrics and
 * build date text without passing a Context, because the wrappers supply App.context, which must
 * be set first. Date helpers combine StringUtils formatters with Calendar weekday numbers. Image
 * sizing derives a view's width from the screen width, an item spacing dimension and a grid column
 * count resource. The localPush overloads funnel into one method that builds a JPush local
 * notification whose extras carry a Gson-serialized PushData. An update check compares versions
 * and offers a download page, and a host check matches against the app's web hosts.
 */
package com.zenverio.tahiti.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.google.gson.Gson;
import com.zenverio.mylibrary.util.BaseUtils;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.utils.model.PushData;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.push.GotoPage;

import java.util.Calendar;
import java.util.Date;

public class Utils extends BaseUtils {

    public static void toastNetworkNotAvailable() {
        toastNetworkNotAvailable(App.context);
    }

    public static void toastMessage(@StringRes int resId) {
        toastMessage(App.context, resId);
    }

    public static void toastMessage(String msg) {
        toastMessage(App.context, msg);
    }

    /**
     * Tablet & phone
     */
    public static boolean isTablet() {
        // Masks the screen size bits from the configuration, so both large and xlarge layouts
        // count as tablets, while normal and small do not.
        return (App.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /* Get the screen width. */
    public static int getScreenWidth() {
        return getScreenWidth(App.context);
    }

    /**
     * Convert from dp to px
     *
     * @param dp
     * @return
     */
    public static float convertDpToPixel(float dp) {
        return convertDpToPixel(dp, App.context);
    }


    public static void checkForUpdate(final Context context, boolean checkedByUser) {
        // Refreshes Constants before SettingManager's last version is read and compared with the
        // installed version.
        Constants.updateConstants();
        int latestVersion = SettingManager.getInstance().getLastVersion();
        // Needs a Context that can host a dialog, such as an Activity. When the installed version
        // is current, a toast appears only if the user asked, so background checks stay silent.
        if (latestVersion > getAppVersion(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.latest_version_available)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the download page with ACTION_VIEW, which lets the system choose a
                    // browser.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://www.piano.example/download.html");
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            });
            builder.create().show();
        } else if (checkedByUser) {
            Toast.makeText(context, R.string.no_latest_version, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getShowTime(long time) {
        String text;
        // Tablets show only HH:mm, while phones prefix a start-time label, giving for example
        // 开课时间：09:30.
        if (isTablet(App.context)) {
            text = StringUtils.formatData_2(time);
        } else {
            text = "开课时间：" + StringUtils.formatData_2(time);
        }
        return text;
    }

    public static String getTimelineShowDate(long time) {
        // Appends a live-schedule suffix to the month, day and weekday text from getLessonDate.
        return getLessonDate(time) + "直播课表";
    }
    
    /*****
     * 如01月01日
     *
     * @param time
     * @return
     */
    public static String getDataTimeLine(long time){
        return StringUtils.formatData_1(time);
    }

    /***
     * 显示时间多少月多少号,星期几
     * @param time
     * @return
     */
    public static String getLessonDate(long time) {
        Date date = new Date(time);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK is read in the default time zone, and StringUtils.getWeekDay turns that
        // number into the appended weekday text.
        int week = c.get(Calendar.DAY_OF_WEEK);
        return StringUtils.formatData_1(time) + StringUtils.getWeekDay(week);
    }

    /**
     * String资源属性
     *
     * @param resId
     * @return
     */
    public static String getStringOfRes(@StringRes int resId) {
        return getStringOfRes(App.context, resId);
    }

    /**
     * Int资源属性
     *
     * @param resId
     * @return
     */
    public static int getIntOfRes(@IntegerRes int resId) {
        return getIntOfRes(App.context, resId);
    }

    /**
     * Dp资源属性
     *
     * @param resId
     * @return
     */
    public static int getDpOfRes(@DimenRes int resId) {
        return getDpOfRes(App.context, resId);
    }

    /**
     * Color资源属性
     *
     * @param resId
     * @return
     */
    public static int getColorOfRes(@ColorRes int resId) {
        return getColorOfRes(App.context, resId);
    }

    /**
     * Sp资源属性
     *
     * @param resId
     * @return
     */
    public static int getSpOfRes(@DimenRes int resId) {
        return getSpOfRes(App.context, resId);
    }

    /**
     * 按默认宽高比例设置imageview的大小
     *
     * @param imageView
     */
    public static void calcImageViewSize(View imageView) {
        // 0.621 is the height-to-width ratio used when none is given.
        calcImageViewSize(imageView, 0.621);
    }

    /**
     * 设置imageview的宽高,高度根据宽高比例
     *
     * @param imageView
     * @param ratio     高/宽
     */
    public static void calcImageViewSize(View imageView, double ratio) {
        // 获取屏幕的宽
        int phoneWidth = getScreenWidth(App.context);
        // 获取左右的padding
        int space = App.context.getResources().getDimensionPixelOffset(R.dimen.spacing_horizontal_item);
        int numberCol = App.context.getResources().getInteger(R.integer.grid_number_column);
        // Subtracts spacing on both sides of every column, then splits the rest evenly. With width
        // 1080, spacing 16 and 2 columns this is (1080 - 64) / 2 = 508, and the default ratio
        // gives a height of 315 after truncation.
        int imageWidth = (phoneWidth - space * 2 * numberCol) / numberCol;
        int imageHeight = (int) (imageWidth * ratio);
        // The view must already have layout params, for example from inflation; otherwise
        // getLayoutParams returns null and the assignments throw NullPointerException.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        imageView.setLayoutParams(lp);
    }

    /**
     * 设置imageview的宽高,高度根据宽高比例
     *
     * @param imageView
     * @param ratio     高/宽
     */
    public static void calcImageViewSize1(View imageView, double ratio) {
        // 获取屏幕的宽
        int phoneWidth = getScreenWidth(App.context);
        // 获取左右的padding
        int space = App.context.getResources().getDimensionPixelOffset(R.dimen.spacing_horizontal_item);
        int numberCol = App.context.getResources().getInteger(R.integer.grid_number_column);
        // Subtracts one spacing at each outer edge plus one gap between neighbouring columns. With
        // width 1080, spacing 16 and 2 columns this is (1080 - 32 - 16) / 2 = 516.
        int imageWidth = (phoneWidth - space * 2 - (numberCol - 1) * space) / numberCol;
        int imageHeight = (int) (imageWidth * ratio);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        imageView.setLayoutParams(lp);
    }

    /**
     * 根据时间获取每天的颜色
     *
     * @param time
     * @return
     */
    public static int getWeekColor(long time) {
        // getWeekInt's result goes straight to StringUtils.getWeekColor, so this returns a color
        // resource id that falls back to week_monday for numbers outside 1 to 7.
        int week = getWeekInt(time);
        return StringUtils.getWeekColor(week);
    }

    /*****
     * colour转16进制
     *
     * @param colorId
     * @return
     */
    public static String color2hex(int colorId) {
        return color2hex(App.context, colorId);
    }

    // 以下为本地推送
    public static void successUploadWork(String cvodid) {
        String title = Utils.getStringOfRes(R.string.local_push_tahiti);
        String msg = Utils.getStringOfRes(R.string.success_work_upload);
        String content = msg;
        // The uploaded object's id travels in the extras, and the notification targets the
        // work-verifying page.
        localPush(cvodid, title, msg, content, GotoPage.WorkVerifing.value);
    }

    public static void failUploadWork() {
        String title = Utils.getStringOfRes(R.string.local_push_tahiti);
        String msg = Utils.getStringOfRes(R.string.faile_work_upload);
        String content = msg;
        // No id is passed, so the chain ends with a null id and the LocalPush page.
        localPush(title, msg, content);
    }

    public static void localPush(String title, String msg, String content) {
        localPush(title, msg, content, GotoPage.LocalPush.value);
    }

    public static void localPush(String title, String msg, String content, int gotopage) {
        localPush(null, title, msg, content, gotopage);
    }

    /**
     * 本地推送
     *
     * @param id       继续上传的话id为上传对象的id
     * @param msg
     * @param gotopage
     */
    public static void localPush(String id, String title, String msg, String content, int gotopage) {
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0);
        // msg is the visible text, while content is carried only in the extras.
        ln.setContent(msg);
        ln.setTitle(title);
        PushData pushData = new PushData();
        // An empty or null id is replaced by the page number as text, so gotopage 5 gives id "5"
        // and the extras always carry an id.
        pushData.id = TextUtils.isEmpty(id) ? gotopage + "" : id;
        pushData.goTo = gotopage;
        pushData.content = content;
        String extras = new Gson().toJson(pushData);
        ln.setExtras(extras);
        // Every local push made here uses the same fixed notification id.
        ln.setNotificationId(110);
        // The broadcast time is now, so the notification is due immediately.
        ln.setBroadcastTime(System.currentTimeMillis());// 设置本地推送的时间
        JPushInterface.addLocalNotification(App.context, ln);
    }

    /**
     * True when the host is the page's own or one of the app's web hosts, the ones that may be
     * given the login ticket.
     */
    public static boolean isAppHost(String host, String pageUrl) {
        // Checks the page's own URL first, then the two API bases, and skips an empty or null
        // entry.
        for (String appUrl : new String[]{pageUrl, Api.socialUrl, Api.onlineUrl}) {
            // The comparison ignores case, and a null host never matches. An entry that parses to
            // no host, such as a string without a scheme, compares against null and fails.
            if (host != null && !TextUtils.isEmpty(appUrl) && host.equalsIgnoreCase(Uri.parse(appUrl).getHost())) {
                return true;
            }
        }
        return false;
    }
}
