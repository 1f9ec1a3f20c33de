/*
 * Response envelope whose data is a single detail object, not a list: a count, a unit string and a
 * list of dated entries. Each entry keeps its add time as a string alongside two ints, num and
 * ordernum. Nothing here sums the entries or checks them against count.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** Records of one daily-PK project (/Member/GetMyPkProjectInfo). */
public class HistoryRecordDetailBaseEntity extends BaseEntity {
    private HistoryRecordDetailEntity data;

    public HistoryRecordDetailEntity getData() {
        return data;
    }

    public void setData(HistoryRecordDetailEntity data) {
        this.data = data;
    }

    public static class HistoryRecordDetailEntity {
        /**
         * Stored as sent; the class does not compare it with the size of childrenPkHistoryInfo.
         */
        private int count;
        /**
         * Free text kept as received; no conversion of num values happens here.
         */
        private String unit;
        private List<ChildrenPkHistoryInfo> childrenPkHistoryInfo;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public List<ChildrenPkHistoryInfo> getChildrenPkHistoryInfo() {
            return childrenPkHistoryInfo;
        }

        public void setChildrenPkHistoryInfo(List<ChildrenPkHistoryInfo> childrenPkHistoryInfo) {
            this.childrenPkHistoryInfo = childrenPkHistoryInfo;
        }

        public static class ChildrenPkHistoryInfo {
            /**
             * A string; any date handling is left to callers.
             */
            private String addtime;
            private int num;
            /**
             * Kept apart from the list position; nothing here makes the list order follow
             * ordernum.
             */
            private int ordernum;

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getOrdernum() {
                return ordernum;
            }

            public void setOrdernum(int ordernum) {
                this.ordernum = ordernum;
            }
        }
    }
}
