/*
 * Small static string helpers: a weekday-name lookup and a text pass-through.
 */
package com.zenverio.mylibrary.util;

public class BaseStringUtils {

    /**
     * Maps 1 to 7 to Chinese weekday names starting from Sunday, the numbering java.util.Calendar
     * uses for DAY_OF_WEEK; any other value gives an empty string.
     */
    public static String getWeekDay(int i) {
        switch (i) {
            case 1:
                return "星期天";
            case 2:
                return "星期一";
            case 3:
                return "星期二";
            case 4:
                return "星期三";
            case 5:
                return "星期四";
            case 6:
                return "星期五";
            case 7:
                return "星期六";
            default:
                return "";
        }
    }

    public static String convertHtmlText(String text) {
        return text;
    }
}
