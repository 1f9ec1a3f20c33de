// Stand-in for the QQ SDK: the signed-in user's open id and access token.
package com.tencent.connect.auth;

/** Open id and access token of the QQ user. */
public class QQToken {
    private String openId;
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
