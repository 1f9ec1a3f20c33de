/*
 * Carries a list of study articles as a BaseEntity response. Each StudyListEntity stores the
 * article text, image, counters and the int marks isGood and isBad, with isZan and isCai turning
 * those marks into booleans. Equality and hashing use only the id, so two entries with the same id
 * but different counts or text are equal, which lets list and set lookups still find an article
 * after its counters change.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** Study article list. */
public class StudyListBaseEntity extends BaseEntity {
    private List<StudyListEntity> data;

    public List<StudyListEntity> getData() {
        return data;
    }

    public void setData(List<StudyListEntity> data) {
        this.data = data;
    }

    /** Study article; equal by id. */
    public static class StudyListEntity {
        private int id;
        private String title;
        private String summary;
        private String contents;
        private String img;
        /**
         * Counters are stored as set; no method here updates them, so a caller that changes a mark
         * must adjust goodCount or badCount itself.
         */
        private int readCount;
        private int goodCount;
        private int badCount;
        private int commentCount;
        /**
         * Kept as text as received; not parsed here.
         */
        private String addTime;
        private String studyType;
        private String tabName;
        private int isGood;
        private int isBad;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public void setGoodCount(int goodCount) {
            this.goodCount = goodCount;
        }

        public int getBadCount() {
            return badCount;
        }

        public void setBadCount(int badCount) {
            this.badCount = badCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getStudyType() {
            return studyType;
        }

        public void setStudyType(String studyType) {
            this.studyType = studyType;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public int getIsGood() {
            return isGood;
        }

        public void setIsGood(int isGood) {
            this.isGood = isGood;
        }

        public int getIsBad() {
            return isBad;
        }

        public void setIsBad(int isBad) {
            this.isBad = isBad;
        }

        /**
         * Any positive isGood counts as true and 0, the default when never set, gives false; for
         * example isGood = 2 still returns true.
         */
        public boolean isZan() {
            return isGood > 0;
        }

        /**
         * Same rule as isZan but on isBad; nothing here stops both marks from being true at once.
         */
        public boolean isCai() {
            return isBad > 0;
        }

        /**
         * Compares only id, so an entry with id 7 equals any other StudyListEntity with id 7
         * whatever its title or counts; null or another type gives false.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof StudyListEntity && ((StudyListEntity) o).id == id;
        }

        /**
         * Returns the id itself, which keeps hashCode consistent with equals: equal ids always
         * give equal hashes.
         */
        @Override
        public int hashCode() {
            return id;
        }
    }
}
