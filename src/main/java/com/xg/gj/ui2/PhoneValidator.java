/*
 * Static null-safe checks in which each pattern must match the whole string: "abc_12" passes as a
 * password and "abc12" fails. isValid rejects a name made only of whitespace.
 */
package com.xg.gj.ui2;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号、密码、姓名校验
 */
public class PhoneValidator {
    /** 手机号：1开头的11位数字 */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 密码：6-30位字母，数字，下划线 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,30}$");

    public static boolean isPhoneValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPasswordValid(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** 姓名不能为空 */
    public static boolean isValid(String name) {
        return name != null && !TextUtils.isEmpty(name.trim());
    }
}
