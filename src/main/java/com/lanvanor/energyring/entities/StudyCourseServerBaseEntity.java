/*
 * Carries a list of StudyCourseServerEntity rows under a BaseEntity parent. Each row ties a title
 * and a content string to its own id and to a courseId, so several rows can point at one course.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

public class StudyCourseServerBaseEntity extends BaseEntity {


    /**
     * Null until setData runs; getData hands back the same list, not a copy.
     */
    private List<StudyCourseServerEntity> data;

    public List<StudyCourseServerEntity> getData() {
        return data;
    }

    public void setData(List<StudyCourseServerEntity> data) {
        this.data = data;
    }

    public static class StudyCourseServerEntity {
        /**
         * id identifies the row itself, while courseId refers to the course the row belongs to.
         */
        private int id;
        private int courseId;
        private String serverContent;
        private String serverTitle;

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

        public String getServerContent() {
            return serverContent;
        }

        public void setServerContent(String serverContent) {
            this.serverContent = serverContent;
        }

        public String getServerTitle() {
            return serverTitle;
        }

        public void setServerTitle(String serverTitle) {
            this.serverTitle = serverTitle;
        }
    }
}
