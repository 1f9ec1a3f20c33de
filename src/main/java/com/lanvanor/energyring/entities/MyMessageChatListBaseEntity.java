/*
 * Holds a list of message entries, each with a message id, two user ids, content, time, a read
 * flag, and two prefixed pairs of nickname and image strings. Every holder is mutable and checks
 * nothing. The code does not link either prefixed pair to either user id field.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

public class MyMessageChatListBaseEntity extends BaseEntity {

    /**
     * Null until set; the caller's list reference is kept as is.
     */
    private List<MyMessageChatEntity> data;

    public List<MyMessageChatEntity> getData() {
        return data;
    }

    public void setData(List<MyMessageChatEntity> data) {
        this.data = data;
    }

    public static class MyMessageChatEntity {
        private int MessageId;
        /**
         * Two separate int user ids; nothing here checks that they differ or that they match
         * either nickname pair.
         */
        private int MessagePeople;
        private int MessageedPeople;
        private String MessageContent;
        /**
         * Kept as a String; no parsing or ordering is done on it.
         */
        private String MessageTime;
        /**
         * Raw int with no boolean helper; defaults to 0 if never set.
         */
        private int MessageIsRead;
        /**
         * The b- and c-prefixed fields form two parallel nickname and image pairs, each set
         * independently.
         */
        private String bNickname;
        private String bImg;
        private String cNickname;
        private String cImg;

        public int getMessageId() {
            return MessageId;
        }

        public void setMessageId(int MessageId) {
            this.MessageId = MessageId;
        }

        public int getMessagePeople() {
            return MessagePeople;
        }

        public void setMessagePeople(int MessagePeople) {
            this.MessagePeople = MessagePeople;
        }

        public int getMessageedPeople() {
            return MessageedPeople;
        }

        public void setMessageedPeople(int MessageedPeople) {
            this.MessageedPeople = MessageedPeople;
        }

        public String getMessageContent() {
            return MessageContent;
        }

        public void setMessageContent(String MessageContent) {
            this.MessageContent = MessageContent;
        }

        public String getMessageTime() {
            return MessageTime;
        }

        public void setMessageTime(String MessageTime) {
            this.MessageTime = MessageTime;
        }

        public int getMessageIsRead() {
            return MessageIsRead;
        }

        public void setMessageIsRead(int MessageIsRead) {
            this.MessageIsRead = MessageIsRead;
        }

        /**
         * The getter keeps the field's lowercase first letter (getbNickname, not getBNickname),
         * and the other prefixed accessors follow the same pattern, so callers must use these
         * exact spellings.
         */
        public String getbNickname() {
            return bNickname;
        }

        public void setbNickname(String bNickname) {
            this.bNickname = bNickname;
        }

        public String getbImg() {
            return bImg;
        }

        public void setbImg(String bImg) {
            this.bImg = bImg;
        }

        public String getcNickname() {
            return cNickname;
        }

        public void setcNickname(String cNickname) {
            this.cNickname = cNickname;
        }

        public String getcImg() {
            return cImg;
        }

        public void setcImg(String cImg) {
            this.cImg = cImg;
        }
    }
}
