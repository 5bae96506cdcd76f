/*
 * Keeps the signed-in user as one serialized object under a fixed preferences key through
 * PrefsUtil; saving null clears it.
 */
package com.xg.platform.model;

import android.content.Context;
import android.text.TextUtils;

import com.xg.platform.dm.beans.UserDO;
import com.xg.platform.util.PrefsUtil;

//存储用户状态
public class UserStore {

    public static final String USER_KEY = "XG.PF_USER";

    //存取用户状态
    public static void saveUser(Context context, UserDO user) {

        PrefsUtil.putObject(context, USER_KEY, user);
    }

    public static UserDO loadUser(Context context) {
        return (UserDO) PrefsUtil.getObject(context, USER_KEY);
    }

    //判断是否未登录
    public static boolean isLoggedOut(Context context) {
        UserDO user = loadUser(context);
        // Logged out when no user is stored, or when the stored user has an empty token.
        return user == null || TextUtils.isEmpty(user.token);
    }

}
