/*
 * Carries a list of StudyTabEntity rows under a BaseEntity parent. Each row holds an id, a name,
 * an order number and a type id, with plain accessors and no sorting or lookup of its own.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

public class StudyTabBaseEntity extends BaseEntity {
    /**
     * Null until setData runs; getData returns the same list.
     */
    private List<StudyTabEntity> data;

    public List<StudyTabEntity> getData() {
        return data;
    }

    public void setData(List<StudyTabEntity> data) {
        this.data = data;
    }

    public static class StudyTabEntity {
        private int T_ID;           //标签id
        private String T_NAME;      //标签名字
        /**
         * Nothing in this class sorts by T_ORDERID, so any ordering has to be done by the caller.
         */
        private int T_ORDERID;      //序号
        private int T_TYPEID;      //类型

        public int getT_ID() {
            return T_ID;
        }

        public void setT_ID(int T_ID) {
            this.T_ID = T_ID;
        }

        public String getT_NAME() {
            return T_NAME;
        }

        public void setT_NAME(String T_NAME) {
            this.T_NAME = T_NAME;
        }

        public int getT_ORDERID() {
            return T_ORDERID;
        }

        public void setT_ORDERID(int T_ORDERID) {
            this.T_ORDERID = T_ORDERID;
        }

        public int getT_TYPEID() {
            return T_TYPEID;
        }

        public void setT_TYPEID(int T_TYPEID) {
            this.T_TYPEID = T_TYPEID;
        }
    }
}
