// Stand-in for the QQ SDK: share and login are services, so calls are answered at once as done.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/**
 * Shares answer onComplete({"ret":0}) on the main looper. login answers
 * {"openid","access_token","ret":0}: the open id is made once and kept in the app's preferences,
 * so it is the same on every login from this device; the token is fresh.
 */
public class Tencent {
    private static final String PREFS = "sdk_stub";
    private static final String KEY_OPEN_ID = "qq_openid";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QQToken token = new QQToken();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Unlike the QQ SDK, which hands the share to the QQ app and can end in onCancel or onError,
     * this stub ignores the params bundle and can only report success.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, json("ret", 0));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, json("ret", 0));
    }

    /**
     * This stub always returns false and never calls the listener, whereas the QQ SDK reads the
     * result handed back to the activity and passes it on to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = preferences.getString(KEY_OPEN_ID, null);
        if (openId == null) {
            openId = newId();
            preferences.edit().putString(KEY_OPEN_ID, openId).apply();
        }
        String accessToken = newId();
        token.setOpenId(openId);
        token.setAccessToken(accessToken);
        complete(listener, json("openid", openId, "access_token", accessToken, "ret", 0));
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken) {
        token.setAccessToken(accessToken);
    }

    private void complete(final IUiListener listener, final JSONObject result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
