/*
 * Carries the comments of one study article as a BaseEntity response. Each
 * StudyArticleCommentEntity holds the text, the author's userid, nickname and photo URL, and a
 * childComment list of its own type, so top-level comments and their replies form a tree. The
 * class only stores what is set on it; no method here checks that studyId or pid agree between a
 * parent and its children.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** Study article comments. */
public class StudyArticleCommentBaseEntity extends BaseEntity {
    private List<StudyArticleCommentEntity> data;

    public List<StudyArticleCommentEntity> getData() {
        return data;
    }

    public void setData(List<StudyArticleCommentEntity> data) {
        this.data = data;
    }

    public static class StudyArticleCommentEntity {
        private int id;
        private int studyId;
        private int pid;
        private String comment;
        private String back1;
        /**
         * Timestamp kept as text exactly as received; nothing here parses or validates its format.
         */
        private String addtime;
        private int userid;
        private String nickname;
        private String photourl;
        /**
         * Recursive: each child can hold its own childComment list, so code walking the tree must
         * handle any depth and a null list, the default when never set.
         */
        private List<StudyArticleCommentEntity> childComment;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStudyId() {
            return studyId;
        }

        public void setStudyId(int studyId) {
            this.studyId = studyId;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getBack1() {
            return back1;
        }

        public void setBack1(String back1) {
            this.back1 = back1;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public List<StudyArticleCommentEntity> getChildComment() {
            return childComment;
        }

        public void setChildComment(List<StudyArticleCommentEntity> childComment) {
            this.childComment = childComment;
        }
    }
}
