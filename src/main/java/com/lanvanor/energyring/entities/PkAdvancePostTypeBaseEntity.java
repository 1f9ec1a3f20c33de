/*
 * Wraps the list of PK-advance post types returned in BaseEntity form; each entry pairs an id with
 * a display name and an orderNum.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** PK-advance post types. */
public class PkAdvancePostTypeBaseEntity extends BaseEntity {
    private List<PkAdvancePostTypeEntity> data;

    public List<PkAdvancePostTypeEntity> getData() {
        return data;
    }

    public void setData(List<PkAdvancePostTypeEntity> data) {
        this.data = data;
    }

    public static class PkAdvancePostTypeEntity {
        private int id;
        private String name;
        /**
         * Kept as given; nothing here sorts the list by it, so any ordering by this value is up to
         * the caller.
         */
        private int orderNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }
    }
}
