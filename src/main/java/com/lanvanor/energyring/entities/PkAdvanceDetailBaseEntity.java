package com.lanvanor.energyring.entities;

import java.util.List;

/** One PK-advance post (/pk/GetPostInfoById). */
public class PkAdvanceDetailBaseEntity extends BaseEntity {
    private PkAdvanceDetailEntity data;

    public PkAdvanceDetailEntity getData() {
        return data;
    }

    public void setData(PkAdvanceDetailEntity data) {
        this.data = data;
    }

    /** PK-advance post with its comments. */
    public static class PkAdvanceDetailEntity {
        private int postId;
        private int userId;
        private String nickName;
        private String photoUrl;
        private String postType;
        private String title;
        private String content;
        private String videoUrl;
        private int hits;
        private int daysHits;
        private int commNum;
        private int isHasLike;
        private String videoTitle;
        private String videoFirstImg;
        private List<Comment> commentOfPost;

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

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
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

        public int getIsHasLike() {
            return isHasLike;
        }

        public void setIsHasLike(int isHasLike) {
            this.isHasLike = isHasLike;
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

        public List<Comment> getCommentOfPost() {
            return commentOfPost;
        }

        public void setCommentOfPost(List<Comment> commentOfPost) {
            this.commentOfPost = commentOfPost;
        }

        public boolean isZan() {
            return isHasLike > 0;
        }

        /** Post comment; pId 0 = top level. */
        public static class Comment {
            private int commId;
            private int postId;
            private int pId;
            private String commContent;
            private String commTime;
            private int commUserId;
            private String commNickName;
            private String commPhotoUrl;
            private List<Comment> childCommentList;

            public int getCommId() {
                return commId;
            }

            public void setCommId(int commId) {
                this.commId = commId;
            }

            public int getPostId() {
                return postId;
            }

            public void setPostId(int postId) {
                this.postId = postId;
            }

            public int getpId() {
                return pId;
            }

            public void setpId(int pId) {
                this.pId = pId;
            }

            public String getCommContent() {
                return commContent;
            }

            public void setCommContent(String commContent) {
                this.commContent = commContent;
            }

            public String getCommTime() {
                return commTime;
            }

            public void setCommTime(String commTime) {
                this.commTime = commTime;
            }

            public int getCommUserId() {
                return commUserId;
            }

            public void setCommUserId(int commUserId) {
                this.commUserId = commUserId;
            }

            public String getCommNickName() {
                return commNickName;
            }

            public void setCommNickName(String commNickName) {
                this.commNickName = commNickName;
            }

            public String getCommPhotoUrl() {
                return commPhotoUrl;
            }

            public void setCommPhotoUrl(String commPhotoUrl) {
                this.commPhotoUrl = commPhotoUrl;
            }

            public List<Comment> getChildCommentList() {
                return childCommentList;
            }

            public void setChildCommentList(List<Comment> childCommentList) {
                this.childCommentList = childCommentList;
            }
        }
    }
}
