/*
 * Response envelope whose data lists articles. Each article carries server counts, author details,
 * optional pictures or video, a nested comment tree and client-side flags. Identity rests on artId
 * alone: equals and hashCode ignore every other field, so collections treat two rows for the same
 * article as one even when their counts differ. The like and dislike states are stored as ints and
 * read as booleans through isZan and isCai.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

/** Energy-ring article list. */
public class EnergyRingArticleListBaseEntity extends BaseEntity {
    /**
     * Null until setData runs, so callers that iterate it must handle that.
     */
    private List<EnergyRingArticleListEntity> data;

    public List<EnergyRingArticleListEntity> getData() {
        return data;
    }

    public void setData(List<EnergyRingArticleListEntity> data) {
        this.data = data;
    }

    /** Energy-ring article; equal by artId. newest/hottest/choice/attention mark the client-side lists. */
    public static class EnergyRingArticleListEntity {
        private int artId;
        private String artTitle;
        private String artContent;
        /**
         * Null until set; this class never creates the list.
         */
        private List<String> artPic;
        private String videoUrl;
        private String createTime;
        private int likeNum;
        private int noLikeNum;
        private int commentNum;
        private int userId;
        private String nickName;
        private String photoUrl;
        /**
         * Held as an int and read as a boolean through isZan; getIsHasLike still returns the raw
         * number.
         */
        private int isHasLike;
        private int isHasNoLike;
        /**
         * These four booleans start false and change only through their setters; nothing in this
         * class derives them from other fields.
         */
        private boolean newest;
        private boolean hottest;
        private boolean choice;
        private boolean attention;
        /**
         * Stored as given; nothing in this class reads or updates it.
         */
        private int oldOrderNumber;
        private String videoFirstImg;
        private String videoTitle;
        /**
         * Top-level comments, each of which may hold its own childComment list.
         */
        private List<CommentEntity> commentList;
        /**
         * Read through isTop() but written through setIsTop, the same pairing BaseEntity uses for
         * success.
         */
        private boolean isTop;

        public int getArtId() {
            return artId;
        }

        public void setArtId(int artId) {
            this.artId = artId;
        }

        public String getArtTitle() {
            return artTitle;
        }

        public void setArtTitle(String artTitle) {
            this.artTitle = artTitle;
        }

        public String getArtContent() {
            return artContent;
        }

        public void setArtContent(String artContent) {
            this.artContent = artContent;
        }

        public List<String> getArtPic() {
            return artPic;
        }

        public void setArtPic(List<String> artPic) {
            this.artPic = artPic;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getNoLikeNum() {
            return noLikeNum;
        }

        public void setNoLikeNum(int noLikeNum) {
            this.noLikeNum = noLikeNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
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

        public int getIsHasLike() {
            return isHasLike;
        }

        public void setIsHasLike(int isHasLike) {
            this.isHasLike = isHasLike;
        }

        public int getIsHasNoLike() {
            return isHasNoLike;
        }

        public void setIsHasNoLike(int isHasNoLike) {
            this.isHasNoLike = isHasNoLike;
        }

        public boolean isNewest() {
            return newest;
        }

        public void setNewest(boolean newest) {
            this.newest = newest;
        }

        public boolean isHottest() {
            return hottest;
        }

        public void setHottest(boolean hottest) {
            this.hottest = hottest;
        }

        public boolean isChoice() {
            return choice;
        }

        public void setChoice(boolean choice) {
            this.choice = choice;
        }

        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }

        public int getOldOrderNumber() {
            return oldOrderNumber;
        }

        public void setOldOrderNumber(int oldOrderNumber) {
            this.oldOrderNumber = oldOrderNumber;
        }

        public String getVideoFirstImg() {
            return videoFirstImg;
        }

        public void setVideoFirstImg(String videoFirstImg) {
            this.videoFirstImg = videoFirstImg;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }

        public List<CommentEntity> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentEntity> commentList) {
            this.commentList = commentList;
        }

        public boolean isTop() {
            return isTop;
        }

        public void setIsTop(boolean isTop) {
            this.isTop = isTop;
        }

        /**
         * Any positive isHasLike counts as liked: 1 or 2 returns true, while 0 or -1 returns
         * false.
         */
        public boolean isZan() {
            return isHasLike > 0;
        }

        /**
         * Same rule for isHasNoLike: only values above 0 return true.
         */
        public boolean isCai() {
            return isHasNoLike > 0;
        }

        /**
         * Compares artId only, so an article with artId 12 and likeNum 3 equals one with artId 12
         * and likeNum 5. A null argument or another type fails instanceof and returns false; a
         * subclass instance with the same artId returns true.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof EnergyRingArticleListEntity && ((EnergyRingArticleListEntity) o).artId == artId;
        }

        /**
         * Returns artId itself, so equal rows hash alike and HashSet or HashMap lookups agree with
         * equals. Changing artId after a row is put into such a collection makes that row
         * unfindable.
         */
        @Override
        public int hashCode() {
            return artId;
        }

        /** Article comment. */
        public static class CommentEntity extends AbsCommentEntity {
            /**
             * Ties a comment to its article. It is set independently of the enclosing row's artId,
             * so nothing here keeps the two equal.
             */
            private int artId;
            /**
             * Replies of the same type, so comments form a tree whose depth this class does not
             * limit; the field is null when no replies were set.
             */
            private List<CommentEntity> childComment;

            public int getArtId() {
                return artId;
            }

            public void setArtId(int artId) {
                this.artId = artId;
            }

            public List<CommentEntity> getChildComment() {
                return childComment;
            }

            public void setChildComment(List<CommentEntity> childComment) {
                this.childComment = childComment;
            }
        }
    }
}
