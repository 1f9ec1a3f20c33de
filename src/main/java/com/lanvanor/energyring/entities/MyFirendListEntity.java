/*
 * Holds a list of user entries, each with a photo URL, user id, nickname, a count string, an int
 * score and an int friend flag. The isFriend() method turns the int flag into a boolean, alongside
 * the raw getIsFriend. Everything is mutable and unchecked.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

public class MyFirendListEntity extends BaseEntity {

    /**
     * Capitalised field; getData returns it unchanged, null until set.
     */
    private List<MyFirendEntity> Data;

    public List<MyFirendEntity> getData() {
        return Data;
    }

    public void setData(List<MyFirendEntity> Data) {
        this.Data = Data;
    }

    public static class MyFirendEntity {
        private String photourl;
        /**
         * Underscored name, mirrored as getUse_id and setUse_id.
         */
        private int use_id;
        private String nickname;
        /**
         * A String while jifen is an int, so the two numeric-looking values need different
         * handling.
         */
        private String VerifyCount;
        private int jifen;
        /**
         * Read both raw by getIsFriend and as a boolean by isFriend(); under JavaBeans naming
         * these surface as two properties, "isFriend" (int) and "friend" (boolean).
         */
        private int isFriend;

        public String getVerifyCount() {
            return VerifyCount;
        }

        public void setVerifyCount(String VerifyCount) {
            this.VerifyCount = VerifyCount;
        }

        public int getJifen() {
            return jifen;
        }

        public void setJifen(int jifen) {
            this.jifen = jifen;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public int getIsFriend() {
            return isFriend;
        }

        public void setIsFriend(int isFriend) {
            this.isFriend = isFriend;
        }

        public int getUse_id() {
            return use_id;
        }

        public void setUse_id(int use_id) {
            this.use_id = use_id;
        }

        /**
         * Any positive value counts as a friend: 1 or 3 give true, while 0 or a negative value
         * gives false.
         */
        public boolean isFriend() {
            return isFriend > 0 ? true : false;
        }
    }
}
