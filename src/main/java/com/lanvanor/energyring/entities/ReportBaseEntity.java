/*
 * Holds one report payload under a BaseEntity parent. A ReportEntity carries picture strings, a
 * heart flag, a user id, a pk image string and a list of ReportItemInfo rows. Each row stores its
 * name, picture, unit, number and order as strings, plus an int like count. Every member only
 * stores and returns values, except ReportItemInfo.isZan, which turns the int hasLike into a
 * boolean.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

public class ReportBaseEntity extends BaseEntity {
    /**
     * Stays null until setData is called, and getData returns this same reference rather than a
     * copy.
     */
    private ReportEntity Data;

    public ReportEntity getData() {
        return Data;
    }

    public void setData(ReportEntity data) {
        Data = data;
    }

    public static class ReportEntity {
        private List<String> reportPicList;
        private int isHeart;
        private int userId;
        private String pkImg;
        private List<ReportItemInfo> reportItemInfo;

        /**
         * Returns the stored list itself, so any change a caller makes to it is seen through this
         * entity too.
         */
        public List<String> getReportPicList() {
            return reportPicList;
        }

        public void setReportPicList(List<String> reportPicList) {
            this.reportPicList = reportPicList;
        }

        /**
         * Kept as an int; the shown code gives no meaning to particular values and converts none
         * of them to a boolean.
         */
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

        public List<ReportItemInfo> getReportItemInfo() {
            return reportItemInfo;
        }

        public void setReportItemInfo(List<ReportItemInfo> reportItemInfo) {
            this.reportItemInfo = reportItemInfo;
        }

        public static class ReportItemInfo {
            private int repItemId;
            private String RI_Name;
            private String RI_Pic;
            private String RI_Unit;
            /**
             * Kept as a string rather than a number, so a caller that needs arithmetic must parse
             * it and handle text that is not numeric.
             */
            private String RI_Num;
            private String orderNum;
            /**
             * Any positive value counts as liked in isZan, not just 1.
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

            /**
             * Only the sign matters. For example, hasLike 1 or 3 gives true, while 0 or any
             * negative value gives false.
             */
            public boolean isZan() {
                return hasLike > 0;
            }
        }
    }
}
