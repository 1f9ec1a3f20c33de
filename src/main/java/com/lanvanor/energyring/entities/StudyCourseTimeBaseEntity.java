/*
 * Carries a list of StudyCourseTimeEntity rows under a BaseEntity parent. Each row ties a time
 * title and content string to its own id and to a courseId, in the same shape as the course server
 * rows.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

public class StudyCourseTimeBaseEntity extends BaseEntity {

    /**
     * Null until setData runs; the getter returns the same list object.
     */
    private List<StudyCourseTimeEntity> data;

    public List<StudyCourseTimeEntity> getData() {
        return data;
    }

    public void setData(List<StudyCourseTimeEntity> data) {
        this.data = data;
    }

    public static class StudyCourseTimeEntity {
        private int id;
        private int courseId;
        /**
         * The time content and title are free text; nothing here parses them as dates or times.
         */
        private String timeContent;
        private String timeTitle;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getTimeContent() {
            return timeContent;
        }

        public void setTimeContent(String timeContent) {
            this.timeContent = timeContent;
        }

        public String getTimeTitle() {
            return timeTitle;
        }

        public void setTimeTitle(String timeTitle) {
            this.timeTitle = timeTitle;
        }
    }
}
