/*
 * Response envelope whose data lists recommended users, each with an int use_id, a nickname and a
 * photo address. The rows only store what they are given.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** Users I recommended (/user/GetMyTuiJianList). */
public class PersonnalMyRecommedBaseEntity extends BaseEntity {
    private List<PersonnalMyRecormmedEntity> data;

    public List<PersonnalMyRecormmedEntity> getData() {
        return data;
    }

    public void setData(List<PersonnalMyRecormmedEntity> data) {
        this.data = data;
    }

    /** A user I recommended. */
    public static class PersonnalMyRecormmedEntity {
        /**
         * An int here, while the rank rows hold use_id as a String; code that moves ids between
         * the two must convert them.
         */
        private int use_id;
        private String nickname;
        private String photourl;

        public int getUse_id() {
            return use_id;
        }

        public void setUse_id(int use_id) {
            this.use_id = use_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Spelled photourl in lower case, unlike photoUrl in other rows.
         */
        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }
    }
}
