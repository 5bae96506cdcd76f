/*
 * Formats a numeric timestamp string as local time, with a pattern that defaults to yyyy-MM-dd
 * HH:mm; the shorter overloads fill in the default pattern and the millisecond unit.
 */
package com.xg.platform.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//日期处理工具类·
public class DateUtil {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";

    public static final String SECONDS_UNIT = "s";
    public static final String MILLIS_UNIT = "ms";

    public static String formatTime(String timestamp, String formatString, String unitString) {
        SimpleDateFormat sdf = new SimpleDateFormat(TextUtils.isEmpty(formatString) ? DEFAULT_FORMAT : formatString, Locale.getDefault());
        String time = "";
        if (!TextUtils.isEmpty(timestamp)) {
            //把时间戳转为本地时间
            time = sdf.format(new Date(ParseUtil.parseLong(timestamp) * (SECONDS_UNIT.equalsIgnoreCase(unitString) ? 1000 : 1)));
        }
        return time;
    }

    public static String formatTime(String timestamp, String unitString) {
        return formatTime(timestamp, DEFAULT_FORMAT, unitString);
    }

    //默认format
    public static String formatTime(String timestamp) {
        return formatTime(timestamp, DEFAULT_FORMAT, MILLIS_UNIT);
    }
}
