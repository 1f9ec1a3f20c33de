/*
 * Holds user records as a BaseEntity list response. One UserInfo type serves each of those
 * replies, and fields a reply leaves out keep their Java defaults, null for strings and 0 for
 * ints, so callers must allow for both. Nothing here validates, converts or hides any field;
 * values come back exactly as they were set.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** Users from /user/Login, /user/GetInfoByUserid, /Other/OtherLogin and the xueba rank list. */
public class UserInfoBaseEntity extends BaseEntity {
    /**
     * Null until set; a reply without data leaves it null, not an empty list.
     */
    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }

    public void setData(List<UserInfo> data) {
        this.data = data;
    }

    /** User record; jifen is numeric text, flag = 1 when liked by me (xueba list). */
    public static class UserInfo {
        private int use_id;
        /**
         * Token text kept as received; no method here checks whether it is empty or still valid.
         */
        private String token;
        private String nickname;
        private String username;
        /**
         * Kept as text here, unlike the int sex code in WeChatUserInfo.
         */
        private String sex;
        private String phone;
        private String email;
        private String city;
        /**
         * Kept as text; nothing here parses it.
         */
        private String birth;
        private String photourl;
        private String xinzuo;
        private String pwd;
        private String powerSource;
        private String poweredSource;
        /**
         * A caller that needs a number must parse it, and Integer.parseInt throws
         * NumberFormatException on null or on text such as "12.5".
         */
        private String jifen;
        /**
         * Unlike jifen, studyVal and the two counts below are ints, so they read as 0 when a reply
         * leaves them out.
         */
        private int studyVal;
        private String pkImg;
        private int fansCount;
        private int focusCount;
        /**
         * Text rather than an int, unlike fansCount and focusCount; parse it before doing
         * arithmetic.
         */
        private String VerifyCount;
        /**
         * Stays 0 in any reply that does not set it, so 0 alone cannot tell an unliked user from a
         * reply that carried no flag.
         */
        private int flag;

        public int getUse_id() {
            return use_id;
        }

        public void setUse_id(int use_id) {
            this.use_id = use_id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public String getXinzuo() {
            return xinzuo;
        }

        public void setXinzuo(String xinzuo) {
            this.xinzuo = xinzuo;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getPowerSource() {
            return powerSource;
        }

        public void setPowerSource(String powerSource) {
            this.powerSource = powerSource;
        }

        public String getPoweredSource() {
            return poweredSource;
        }

        public void setPoweredSource(String poweredSource) {
            this.poweredSource = poweredSource;
        }

        public String getJifen() {
            return jifen;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }

        public int getStudyVal() {
            return studyVal;
        }

        public void setStudyVal(int studyVal) {
            this.studyVal = studyVal;
        }

        public String getPkImg() {
            return pkImg;
        }

        public void setPkImg(String pkImg) {
            this.pkImg = pkImg;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public int getFocusCount() {
            return focusCount;
        }

        public void setFocusCount(int focusCount) {
            this.focusCount = focusCount;
        }

        public String getVerifyCount() {
            return VerifyCount;
        }

        public void setVerifyCount(String VerifyCount) {
            this.VerifyCount = VerifyCount;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
