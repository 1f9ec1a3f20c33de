package com.lanvanor.energyring.entities;

import java.util.List;

/** Latest message per chat partner. */
public class MyMessageCenterListEntity extends BaseEntity {
    private List<MyMessageCenterEntity> data;

    public List<MyMessageCenterEntity> getData() {
        return data;
    }

    public void setData(List<MyMessageCenterEntity> data) {
        this.data = data;
    }

    public static class MyMessageCenterEntity {
        private int MessagePeople;
        private int MessageedPeople;
        private String MessageContent;
        private String MessageTime;
        private int MessageIsRead;
        private String nickName;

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

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
