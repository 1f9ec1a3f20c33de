/*
 * Wraps a single "today's PK" record for one user rather than a list, with its picture URLs and
 * per-item details nested inside. The outer object holds one DailyPkTodayPKEntity, which in turn
 * owns a list of ItemInfoEntity entries. All classes are plain mutable holders with no validation,
 * so every list or string may be null until set.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

public class DailyPkTodayPKBaseEntity extends BaseEntity {

    /**
     * A single object, unlike the list held by the ranking wrapper, so callers read fields
     * directly after a null check.
     */
    private DailyPkTodayPKEntity data;

    public DailyPkTodayPKEntity getData() {
        return data;
    }

    public void setData(DailyPkTodayPKEntity data) {
        this.data = data;
    }

    public static class DailyPkTodayPKEntity {

        /**
         * Strings only; the holder does not check their format and keeps whatever list reference
         * is passed to the setter.
         */
        private List<String> reportPicList;
        private List<ItemInfoEntity> reportItemInfo;
        /**
         * Plain int with no boolean helper, so callers decide how to read it (the ranking row, by
         * contrast, tests for a value greater than zero).
         */
        private int isHeart;
        private String pkImg;
        private int userId;

        public List<String> getReportPicList() {
            return reportPicList;
        }

        public void setReportPicList(List<String> reportPicList) {
            this.reportPicList = reportPicList;
        }

        public List<ItemInfoEntity> getReportItemInfo() {
            return reportItemInfo;
        }

        public void setReportItemInfo(List<ItemInfoEntity> reportItemInfo) {
            this.reportItemInfo = reportItemInfo;
        }

        public int getIsHeart() {
            return isHeart;
        }

        public void setIsHeart(int isHeart) {
            this.isHeart = isHeart;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getPkImg() {
            return pkImg;
        }

        public void setPkImg(String pkImg) {
            this.pkImg = pkImg;
        }

        /**
         * Per-item detail nested two levels deep; as a static class it can be created on its own.
         */
        public static class ItemInfoEntity {
            private String RI_Name;
            private String RI_Pic;
            private String RI_Unit;
            /**
             * Kept as a String, so any numeric use needs parsing and handling of null or
             * non-numeric text.
             */
            private String RI_Num;
            /**
             * String here, while DailyPKRankEntity stores orderNum as an int, so values can't be
             * compared directly across the two types.
             */
            private String orderNum;
            private int repItemId;
            /**
             * Raw int flag with no boolean helper; note the capital L, unlike haslike in the
             * ranking row.
             */
            private int hasLike;

            public int getRepItemId() {
                return repItemId;
            }

            public void setRepItemId(int repItemId) {
                this.repItemId = repItemId;
            }

            public String getRI_Name() {
                return RI_Name;
            }

            public void setRI_Name(String RI_Name) {
                this.RI_Name = RI_Name;
            }

            public String getRI_Pic() {
                return RI_Pic;
            }

            public void setRI_Pic(String RI_Pic) {
                this.RI_Pic = RI_Pic;
            }

            public String getRI_Unit() {
                return RI_Unit;
            }

            public void setRI_Unit(String RI_Unit) {
                this.RI_Unit = RI_Unit;
            }

            public String getRI_Num() {
                return RI_Num;
            }

            public void setRI_Num(String RI_Num) {
                this.RI_Num = RI_Num;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public int getHasLike() {
                return hasLike;
            }

            public void setHasLike(int hasLike) {
                this.hasLike = hasLike;
            }
        }
    }
}
