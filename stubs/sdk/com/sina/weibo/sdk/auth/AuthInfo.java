// Stand-in for the Weibo login SDK: the app's login settings (app key, redirect URL, scope).
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Login settings; the stand-in login needs none of them. */
public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
