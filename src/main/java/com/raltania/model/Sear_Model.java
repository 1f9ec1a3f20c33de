/*
 * Reply whose Data is a list of matched users with id, nickname, photo URL and isHeart. isHeart
 * alone has a setter, so a parsed result can change it in place without a new search.
 */
package com.raltania.model;

import java.util.List;

/** User search result. */
public class Sear_Model extends Envelope<List<Sear_Model.DataBean>> {
    public static class DataBean {
        private int userId;
        private String nickName;
        private String photoUrl;
        private int isHeart;

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getIsHeart() {
            return isHeart;
        }

        public void setIsHeart(int isHeart) {
            this.isHeart = isHeart;
        }
    }
}
