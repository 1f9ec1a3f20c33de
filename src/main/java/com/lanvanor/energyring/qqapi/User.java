/*
 * Holds a third-party login profile as plain text fields; unlike WeChatUserInfo and the sinaapi
 * User, it has no method turning gender into display text, so callers map the gender string
 * themselves.
 */
package com.lanvanor.energyring.qqapi;

/** QQ user info. */
public class User {
    private String nickname;
    private String figureurl_qq_2;
    private String gender;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
