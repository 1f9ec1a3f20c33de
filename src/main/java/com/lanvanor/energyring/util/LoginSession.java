/*
 * Persists the logged-in user's profile in a private SharedPreferences file and exposes it through
 * a process-wide singleton. init must run before getSession returns anything but null, and it
 * keeps the application context whatever Context is passed. saveUserInfo and getUserInfo must
 * agree on every key name and value type. Saving also binds the JPush alias to the user id, and
 * clearSession wipes every key and resets the alias. Login state comes only from whether a
 * non-empty token is stored.
 */
package com.lanvanor.energyring.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ellafen.library.util.LogUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.Application;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;

import java.util.Set;

public class LoginSession {

    private static LoginSession session;
    private SharedPreferences mSharedPreferences;

    private LoginSession(Context context) {
        mSharedPreferences = context.getSharedPreferences(Constants.PRE_USER_INFO_NAME, Context
                .MODE_PRIVATE);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Later calls keep the existing instance, so only the first init opens the preferences;
        // the application context is stored so no Activity is held by the singleton.
        if (session == null) {
            session = new LoginSession(context.getApplicationContext());
        }
    }

    /**
     * 获取配置实例
     *
     * @return
     */
    public static LoginSession getSession() {
        // Returns null if init has not run yet.
        return session;
    }

    /**
     * 保存用户信息
     *
     * @param userInfo
     */
    public void saveUserInfo(UserInfoBaseEntity.UserInfo userInfo) {
        // All twenty fields go into one editor and are committed together; apply updates the
        // in-memory values at once, so an immediate getUserInfo already sees them, while the disk
        // write happens in the background.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Keys written with putInt here must be read back with getInt, because SharedPreferences
        // throws ClassCastException when a key is read as a different type.
        editor.putInt("use_id", userInfo.getUse_id());
        editor.putString("token", userInfo.getToken());
        editor.putString("nickname", userInfo.getNickname());
        editor.putString("username", userInfo.getUsername());
        editor.putString("sex", userInfo.getSex());
        editor.putString("phone", userInfo.getPhone());
        editor.putString("email", userInfo.getEmail());
        editor.putString("city", userInfo.getCity());
        editor.putString("birth", userInfo.getBirth());
        editor.putString("photourl", userInfo.getPhotourl());
        editor.putString("xinzuo", userInfo.getXinzuo());
        editor.putString("pwd", userInfo.getPwd());
        editor.putString("powerSource", userInfo.getPowerSource());
        editor.putString("poweredSource", userInfo.getPoweredSource());
        editor.putString("jifen", userInfo.getJifen());
        editor.putInt("studyVal", userInfo.getStudyVal());
        editor.putString("pkImg", userInfo.getPkImg());
        editor.putInt("fansCount", userInfo.getFansCount());
        editor.putInt("focusCount", userInfo.getFocusCount());
        // This key is capitalised unlike the others, and getUserInfo reads the same spelling, so
        // both places must change together.
        editor.putString("VerifyCount", userInfo.getVerifyCount());
        editor.apply();

        // 保存用户信息之后设置推送的别名
        JPushInterface.setAlias(Application.getInstance(), Application.getInstance().getString(R.string.j_push_alias, userInfo.getUse_id()), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // The result code i and alias s are only logged; a failed alias set is not retried
                // here.
                LogUtil.e("别名设置结果", "i:" + i + "s:" + s);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserInfoBaseEntity.UserInfo getUserInfo() {
        // Builds a new object on every call from the stored values; missing keys fall back to 0 or
        // empty strings, so after clearSession this returns a blank user with id 0, not null.
        UserInfoBaseEntity.UserInfo userInfo = new UserInfoBaseEntity.UserInfo();
        userInfo.setUse_id(mSharedPreferences.getInt("use_id", 0));
        userInfo.setToken(mSharedPreferences.getString("token", ""));
        userInfo.setNickname(mSharedPreferences.getString("nickname", ""));
        userInfo.setUsername(mSharedPreferences.getString("username", ""));
        userInfo.setSex(mSharedPreferences.getString("sex", ""));
        userInfo.setPhone(mSharedPreferences.getString("phone", ""));
        userInfo.setEmail(mSharedPreferences.getString("email", ""));
        userInfo.setCity(mSharedPreferences.getString("city", ""));
        userInfo.setBirth(mSharedPreferences.getString("birth", ""));
        userInfo.setPhotourl(mSharedPreferences.getString("photourl", ""));
        userInfo.setXinzuo(mSharedPreferences.getString("xinzuo", ""));
        userInfo.setPwd(mSharedPreferences.getString("pwd", ""));
        userInfo.setPowerSource(mSharedPreferences.getString("powerSource", ""));
        userInfo.setPoweredSource(mSharedPreferences.getString("poweredSource", ""));
        userInfo.setJifen(mSharedPreferences.getString("jifen", ""));
        userInfo.setStudyVal(mSharedPreferences.getInt("studyVal", 0));
        userInfo.setPkImg(mSharedPreferences.getString("pkImg", ""));
        userInfo.setFansCount(mSharedPreferences.getInt("fansCount", 0));
        userInfo.setFocusCount(mSharedPreferences.getInt("focusCount", 0));
        userInfo.setVerifyCount(mSharedPreferences.getString("VerifyCount", ""));
        return userInfo;
    }

    /**
     * 清除所有的session中的用户信息
     */
    public void clearSession() {
        // clear removes every key in this preferences file, including any key not written by
        // saveUserInfo.
        mSharedPreferences.edit().clear().apply();
        // 清除用户信息之后将推送的别名设为空
        JPushInterface.setAlias(Application.getInstance(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogUtil.e("别名设置结果", "i:" + i + "s:" + s);
            }
        });
    }

    /**
     * 用户是否登录
     *
     * @return
     */
    public boolean isLogin() {
        // Only the token decides login state: after saveUserInfo with token "abc" this is true,
        // and after clearSession the default empty string makes it false.
        return !TextUtils.isEmpty(mSharedPreferences.getString("token", ""));
    }
}
