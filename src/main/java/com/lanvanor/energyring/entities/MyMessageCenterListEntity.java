/*
 * Response envelope whose data is a list of message rows that reuse the chat message fields and
 * add a nickname.
 */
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

    /** Latest message with the partner's nickname. */
    public static class MyMessageCenterEntity extends MyMessageChatListBaseEntity.MyMessageChatEntity {
        /**
         * The only added field; every other field and accessor is inherited from
         * MyMessageChatEntity.
         */
        private String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
