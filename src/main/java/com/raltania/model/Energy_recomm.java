/*
 * Reply whose Data is a list of recommended users: id, nickname, photo URL, isHeart and reportNum.
 * isHeart is the only field with a setter, so it alone can be changed on an item after parsing.
 */
package com.raltania.model;

import java.util.List;

/** Recommended users. */
public class Energy_recomm extends Envelope<List<Energy_recomm.DataBean>> {
    public static class DataBean {
        private int use_id;
        private String nickName;
        private String photourl;
        private int isHeart;
        private int reportNum;

        public int getUse_id() {
            return use_id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhotourl() {
            return photourl;
        }

        public int getIsHeart() {
            return isHeart;
        }

        public void setIsHeart(int isHeart) {
            this.isHeart = isHeart;
        }

        public int getReportNum() {
            return reportNum;
        }
    }
}
