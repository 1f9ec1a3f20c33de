/*
 * Response envelope whose data is a list of contact rows, each pairing a phone number with a
 * commState and a userId. The rows only store values; callers decide what each state means.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** Which contacts are users (/Member/JudgeCommunicationRelation/). */
public class CommunicationRelationListBaseEntity extends BaseEntity {
    private List<CommunicationRelationEntity> data;

    public List<CommunicationRelationEntity> getData() {
        return data;
    }

    public void setData(List<CommunicationRelationEntity> data) {
        this.data = data;
    }

    /** commState: 2 registered and followed, 3 registered not followed, else not registered. */
    public static class CommunicationRelationEntity {
        private String phone;
        /**
         * Only 2 and 3 mean registered, so any other value counts as not registered, including 0
         * when the setter never runs.
         */
        private int commState;
        private int userId;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getCommState() {
            return commState;
        }

        public void setCommState(int commState) {
            this.commState = commState;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
