// Stand-in for the Weibo share SDK: the share entry point.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/** Sends share requests and reads the response intent handed back to the activity. */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
