/*
 * Holds a list of notification entries, each a mutable holder of id, user id, title, content,
 * time, type and read flag. Nothing is parsed or validated: the time and type stay as Strings and
 * the read flag stays an int.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/**
 * 消息中心列表
 */
public class MessageCenterListEntity extends BaseEntity {

    /**
     * Null until set; setData keeps the caller's list reference.
     */
    private List<MessageCenterEntity> data;

    public List<MessageCenterEntity> getData() {
        return data;
    }

    public void setData(List<MessageCenterEntity> data) {
        this.data = data;
    }

    public static class MessageCenterEntity {

        private int NotifyId;
        /**
         * The spelling NotyfiyUserId is used identically in the field, getter and setter, so
         * callers must match it exactly.
         */
        private int NotyfiyUserId;
        private String NotifyTitle;
        private String NotifyContent;
        /**
         * A String; no date parsing or ordering happens here.
         */
        private String NotifyTime;
        private String NotifyType;
        /**
         * Plain int with no boolean helper, so callers choose how to interpret it; it defaults to
         * 0 when never set.
         */
        private int NotifyIsRead;

        public int getNotifyId() {
            return NotifyId;
        }

        public void setNotifyId(int NotifyId) {
            this.NotifyId = NotifyId;
        }

        public int getNotyfiyUserId() {
            return NotyfiyUserId;
        }

        public void setNotyfiyUserId(int NotyfiyUserId) {
            this.NotyfiyUserId = NotyfiyUserId;
        }

        public String getNotifyTitle() {
            return NotifyTitle;
        }

        public void setNotifyTitle(String NotifyTitle) {
            this.NotifyTitle = NotifyTitle;
        }

        public String getNotifyContent() {
            return NotifyContent;
        }

        public void setNotifyContent(String NotifyContent) {
            this.NotifyContent = NotifyContent;
        }

        public String getNotifyTime() {
            return NotifyTime;
        }

        public void setNotifyTime(String NotifyTime) {
            this.NotifyTime = NotifyTime;
        }

        public String getNotifyType() {
            return NotifyType;
        }

        public void setNotifyType(String NotifyType) {
            this.NotifyType = NotifyType;
        }

        public int getNotifyIsRead() {
            return NotifyIsRead;
        }

        public void setNotifyIsRead(int NotifyIsRead) {
            this.NotifyIsRead = NotifyIsRead;
        }
    }
}
