/*
 * Wraps one SignInfoList under a BaseEntity parent. That list pairs an int jifen value with
 * SignInfoEntity rows, each holding an id, a user id, date-time text and a Continuons count.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

public class SignInfoListBaseEntity extends BaseEntity {

    private SignInfoList data;

    public SignInfoList getData() {
        return data;
    }

    public void setData(SignInfoList data) {
        this.data = data;
    }

    public static class SignInfoList {

        private int jifen;
        /**
         * Null until setList runs; getList returns the same list object, so caller edits show up
         * here.
         */
        private List<SignInfoEntity> list;

        public List<SignInfoEntity> getList() {
            return list;
        }

        public void setList(List<SignInfoEntity> list) {
            this.list = list;
        }

        public int getJifen() {
            return jifen;
        }

        public void setJifen(int jifen) {
            this.jifen = jifen;
        }
    }

    public static class SignInfoEntity {
        /**
         * These four fields are public as well as having accessors, so code can change them
         * directly without going through the setters.
         */
        public int Id;
        public int UserId;
        /**
         * The date and time stay raw text; nothing here parses them or checks their format.
         */
        public String DateTime;
        public int Continuons;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getDateTime() {
            return DateTime;
        }

        public void setDateTime(String dateTime) {
            DateTime = dateTime;
        }

        public int getContinuons() {
            return Continuons;
        }

        public void setContinuons(int continuons) {
            Continuons = continuons;
        }
    }
}
