/*
 * Mutable request body holding string profile fields plus the user's int id and a token. It only
 * stores values; no field is checked or formatted here.
 */
package com.lanvanor.energyring.entities;

/** /user/FinishRegister request: every declared field is sent under its own name. */
public class PersonalCenterMyDataPostEntity {
    private String nickname;
    private String username;
    /**
     * sex and birth are plain strings, so this class accepts any text, including empty or null.
     */
    private String sex;
    private String birth;
    private String phoneno;
    private String email;
    private String city;
    /**
     * userId and token have setters but no getters, so they can be read only through the fields;
     * userId reads 0 until it is set.
     */
    private int userId;
    private String token;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
