// Stand-in for the QQ SDK: the callback of share, login and user-info calls.
package com.tencent.tauth;

/** Result of a QQ call; onComplete gets an org.json.JSONObject. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
