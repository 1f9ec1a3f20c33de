/*
 * Shared constant strings: the preferences file name used by the login session, plus app
 * identifiers, keys, redirect page and scope for the social platforms named in the keys.
 */
package com.lanvanor.energyring.util;

public final class Constants {

    /**
     * LoginSession opens its SharedPreferences file under this name, so changing it leaves
     * previously stored login data unread.
     */
    public static final String PRE_USER_INFO_NAME = "session";

    public static final String WE_CHAT_APP_ID = "YOUR_WE_CHAT_APP_ID";
    public static final String WE_CHAT_APP_SECRET = "YOUR_WE_CHAT_APP_SECRET";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";


    public static final String WEI_BO_APP_KEY = "YOUR_WEI_BO_APP_KEY";      // 应用的APP_KEY
    public static final String WEI_BO_REDIRECT_URL = "http://www.sina.com"; // 应用的回调页
    public static final String WEI_BO_SCOPE =                       // 应用申请的高级权限
            "all";
}
