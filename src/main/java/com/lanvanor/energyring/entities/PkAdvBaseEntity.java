/*
 * Response envelope whose data lists adverts, each holding only a picture address and a title; the
 * rows carry no logic.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** PK banner adverts. */
public class PkAdvBaseEntity extends BaseEntity {
    /**
     * Null until setData runs, so callers must check it before iterating.
     */
    private List<PkAdvEntity> data;

    public List<PkAdvEntity> getData() {
        return data;
    }

    public void setData(List<PkAdvEntity> data) {
        this.data = data;
    }

    public static class PkAdvEntity {
        private String picUrl;
        private String title;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
