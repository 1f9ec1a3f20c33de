/*
 * Holds a daily PK ranking result as a list of per-user rows, each a mutable holder with paired
 * getters and setters and no checks on what is stored. The outer class adds only the list to what
 * it inherits from BaseEntity. Rows are independent of each other and of the outer object, and the
 * one derived value is the like flag that isZan computes from haslike.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/**
 * 日常pk积分榜
 */
public class DailyPKRankListBaseEntity extends BaseEntity {
    /**
     * Stays null until setData is called; setData stores the caller's list reference directly, so
     * later changes to that list show through getData.
     */
    private List<DailyPKRankEntity> data;

    public List<DailyPKRankEntity> getData() {
        return data;
    }

    public void setData(List<DailyPKRankEntity> data) {
        this.data = data;
    }

    /**
     * One ranking row; a static nested class, so it can be created without an outer instance.
     */
    public static class DailyPKRankEntity {
        private int repId;
        private int repItemId;
        private int repItemNum;
        /**
         * Rank position as supplied; nothing here sorts the list or checks that positions are
         * unique or contiguous.
         */
        private int orderNum;
        private String repDate;
        private int userId;
        private String nickname;
        private String photourl;
        /**
         * Integer flag kept as a count-like int; isZan reads it, and it can only be changed
         * through setHaslike.
         */
        private int haslike;
        private String pkImg;
        private String unit;
        private int projectId;

        public int getRepId() {
            return repId;
        }

        public void setRepId(int repId) {
            this.repId = repId;
        }

        public int getRepItemId() {
            return repItemId;
        }

        public void setRepItemId(int repItemId) {
            this.repItemId = repItemId;
        }

        public int getRepItemNum() {
            return repItemNum;
        }

        public void setRepItemNum(int repItemNum) {
            this.repItemNum = repItemNum;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public String getRepDate() {
            return repDate;
        }

        public void setRepDate(String repDate) {
            this.repDate = repDate;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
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

        public String getPkImg() {
            return pkImg;
        }

        public void setPkImg(String pkImg) {
            this.pkImg = pkImg;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getHaslike() {
            return haslike;
        }

        public void setHaslike(int haslike) {
            this.haslike = haslike;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        /**
         * Treats any positive haslike as liked: 1 or 5 gives true, while 0 or any negative value
         * gives false.
         */
        public boolean isZan() {
            return haslike > 0 ? true : false;
        }
    }
}
