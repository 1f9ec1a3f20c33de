/*
 * Carries a page of score records: a total count plus the list of entries, each a mutable holder
 * with no checks.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/**
 * 积分记录
 */
public class IntegralRecordBaseEntity extends BaseEntity {
    /**
     * Reported on its own and not derived from Data, so it can differ from Data.size() (for
     * example a total across pages).
     */
    private int Total;
    private List<IntegralRecordEntity> Data;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public List<IntegralRecordEntity> getData() {
        return Data;
    }

    public void setData(List<IntegralRecordEntity> Data) {
        this.Data = Data;
    }

    public static class IntegralRecordEntity {
        private int userid;
        private int jifen;
        /**
         * Both fields are strings kept as given; nothing parses AddTime as a date.
         */
        private String AddTime, jifenType;
        /**
         * The record id is a String while userid is an int, so the two identifiers need different
         * handling.
         */
        private String recordid;

        public int getJifen() {
            return jifen;
        }

        public void setJifen(int jifen) {
            this.jifen = jifen;
        }

        public String getRecordid() {
            return recordid;
        }

        public void setRecordid(String recordid) {
            this.recordid = recordid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getJifenType() {
            return jifenType;
        }

        public void setJifenType(String jifenType) {
            this.jifenType = jifenType;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }
    }
}
