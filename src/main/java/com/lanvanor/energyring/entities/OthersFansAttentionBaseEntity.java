/*
 * Response envelope whose data is a list of user rows, each with an id, a nickname, a photo
 * address, a brief and a follow flag. The flag is kept as an int and also exposed as a boolean.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** Whom a user follows, or the user's fans (/Member/GetFriendsList). */
public class OthersFansAttentionBaseEntity extends BaseEntity {
    private List<DetailEntity> data;

    public List<DetailEntity> getData() {
        return data;
    }

    public void setData(List<DetailEntity> data) {
        this.data = data;
    }

    /** User row; isHeart 1 = the viewer follows this user. */
    public static class DetailEntity {
        /**
         * Reads 0 until setUserId runs.
         */
        private int userId;
        private String nickName;
        private String photoUrl;
        private String brief;
        /**
         * Raw number: getIsHeart returns it as is, while isHeart() collapses it to a boolean.
         */
        private int isHeart;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public int getIsHeart() {
            return isHeart;
        }

        public void setIsHeart(int isHeart) {
            this.isHeart = isHeart;
        }

        /**
         * Any positive value counts as followed: 1 returns true, while 0 or a negative value
         * returns false.
         */
        public boolean isHeart() {
            return isHeart > 0;
        }
    }
}
