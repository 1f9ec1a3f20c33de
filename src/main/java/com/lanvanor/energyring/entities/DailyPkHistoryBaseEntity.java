/*
 * Response envelope whose data lists past projects, each with a pId, a name and a picture address;
 * the rows only store values.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** Daily-PK projects I took part in (/Member/GetMyPkHistoryProject). */
public class DailyPkHistoryBaseEntity extends BaseEntity {
    private List<DailyPKHistoryRecordEntity> data;

    public List<DailyPKHistoryRecordEntity> getData() {
        return data;
    }

    public void setData(List<DailyPKHistoryRecordEntity> data) {
        this.data = data;
    }

    public static class DailyPKHistoryRecordEntity {
        /**
         * Exposed as getpId and setpId with a lowercase p, matching the comment entities; the int
         * reads 0 until it is set.
         */
        private int pId;
        private String name;
        /**
         * Stored as given; no check is made that it is a valid address.
         */
        private String picUrl;

        public int getpId() {
            return pId;
        }

        public void setpId(int pId) {
            this.pId = pId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
