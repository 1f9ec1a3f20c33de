/*
 * Response envelope whose data is one object, not a list: an award id and name plus a list of post
 * rows. Each post row carries author details, text, an optional video with its title and first
 * image, pictures, and three counters. The rows only store values; StagePkEnity reads commNum
 * under the name getCommentNum.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** PK-advance post list with the current award. */
public class PkAdvanceBaseEntity extends BaseEntity {
    /**
     * A single object that stays null until setData runs, so callers must check it before reading
     * the award or the posts.
     */
    private PkAdvanceAndAwardEntity data;

    public PkAdvanceAndAwardEntity getData() {
        return data;
    }

    public void setData(PkAdvanceAndAwardEntity data) {
        this.data = data;
    }

    public static class PkAdvanceAndAwardEntity {
        /**
         * The award fields sit beside the post list and are not copied into any row.
         */
        private int awardId;
        private String awardName;
        /**
         * Null until set; the rows keep the order in which they were given.
         */
        private List<PkAdvanceEntity> postList;

        public int getAwardId() {
            return awardId;
        }

        public void setAwardId(int awardId) {
            this.awardId = awardId;
        }

        public String getAwardName() {
            return awardName;
        }

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public List<PkAdvanceEntity> getPostList() {
            return postList;
        }

        public void setPostList(List<PkAdvanceEntity> postList) {
            this.postList = postList;
        }

        /** PK-advance post row. */
        public static class PkAdvanceEntity {
            private int postId;
            private int userId;
            private String nickName;
            private String photoUrl;
            /**
             * A free string; nothing here maps it to a fixed set of values or checks it against
             * which video or picture fields are filled.
             */
            private String postType;
            private String title;
            private String content;
            /**
             * Kept as the received string without parsing, so sorting by it compares text.
             */
            private String createTime;
            /**
             * The three video fields are independent strings; any of them may be null, and nothing
             * checks that they belong together.
             */
            private String videoUrl;
            private String videoTitle;
            private String videoFirstImg;
            /**
             * hits and daysHits are separate ints; nothing here keeps one below the other.
             */
            private int hits;
            private int daysHits;
            /**
             * Read as getCommentNum by StagePkEnity, so renaming getCommNum breaks that delegate.
             */
            private int commNum;
            /**
             * Picture addresses; null until set and independent of the video fields.
             */
            private List<String> postPic;

            public int getPostId() {
                return postId;
            }

            public void setPostId(int postId) {
                this.postId = postId;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getPostType() {
                return postType;
            }

            public void setPostType(String postType) {
                this.postType = postType;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getVideoTitle() {
                return videoTitle;
            }

            public void setVideoTitle(String videoTitle) {
                this.videoTitle = videoTitle;
            }

            public String getVideoFirstImg() {
                return videoFirstImg;
            }

            public void setVideoFirstImg(String videoFirstImg) {
                this.videoFirstImg = videoFirstImg;
            }

            public int getHits() {
                return hits;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public int getDaysHits() {
                return daysHits;
            }

            public void setDaysHits(int daysHits) {
                this.daysHits = daysHits;
            }

            public int getCommNum() {
                return commNum;
            }

            public void setCommNum(int commNum) {
                this.commNum = commNum;
            }

            public List<String> getPostPic() {
                return postPic;
            }

            public void setPostPic(List<String> postPic) {
                this.postPic = postPic;
            }
        }
    }
}
