/*
 * Holds a user profile from a third-party login and turns its int sex code into display text.
 */
package com.lanvanor.energyring.entities;

/** WeChat user info; sex 1 male, 2 female. */
public class WeChatUserInfo {
    private String openid;
    private String nickname;
    private String headimgurl;
    private int sex;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Any code other than 1 or 2, including the default 0 when sex was never set, yields an empty
     * string rather than null, so the result can go straight into a text view.
     */
    public String getSexStr() {
        return sex == 1 ? "男" : sex == 2 ? "女" : "";
    }
}
