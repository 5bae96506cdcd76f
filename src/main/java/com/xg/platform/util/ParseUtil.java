/*
 * Converts strings to numbers and booleans without throwing: null, empty or unparsable input
 * yields zero or false. isEqual compares two strings but treats an empty first value as unequal.
 */
package com.xg.platform.util;

import android.text.TextUtils;

public class ParseUtil {

    public static float parseFloat(String s) {
        float f = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                f = Float.parseFloat(s);
            } catch (NumberFormatException e) {
                //无需处理，返回值为0;
            }
        }
        return f;
    }

    public static int parseInt(String s) {
        int i = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                // Out-of-range input also fails: "2147483648" throws NumberFormatException, so the
                // method returns 0.
                i = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                //无需处理，返回值为0;
            }
        }
        return i;
    }

    public static double parseDouble(String s) {
        double d = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                d = Double.parseDouble(s);
            } catch (NumberFormatException e) {
                //无需处理，返回值为0;
            }
        }
        return d;
    }

    public static long parseLong(String s) {
        long l = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                // A value with a fraction, such as "12.5", fails and returns 0 rather than 12.
                l = Long.parseLong(s);
            } catch (NumberFormatException e) {
                //无需处理，返回值为0;
            }
        }
        return l;
    }

    public static boolean parseBoolean(String s) {
        boolean b = false;
        if (!TextUtils.isEmpty(s)) {
            try {
                // Boolean.parseBoolean does not throw; it returns true only for "true" in any
                // case, so "yes" or "1" gives false.
                b = Boolean.parseBoolean(s);
            } catch (NumberFormatException e) {

            }
        }
        return b;
    }

    //判断和原对象是否一样
    public static boolean isEqual(String orig, String other) {
        // A null or empty orig is never equal, even when other is also empty.
        if (TextUtils.isEmpty(orig)) return false;
        return orig.equals(other);
    }


}
