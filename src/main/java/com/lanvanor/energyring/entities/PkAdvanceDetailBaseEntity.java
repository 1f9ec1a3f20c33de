/*
 * Holds the response for one PK-advance post: the wrapper adds a single data object to BaseEntity,
 * and that object extends the list item type with a like mark and a tree of comments. Each comment
 * can hold child comments of its own type, so replies nest to any depth.
 */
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

    /** PK-advance post with its like mark and comments. */
    public static class PkAdvanceDetailEntity extends PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity {
        /**
         * isZan treats any value above 0 as liked; 0, the int default when the field was never
         * set, and negative values give false.
         */
        private int isHasLike;
        private List<Comment> commentOfPost;

        public int getIsHasLike() {
            return isHasLike;
        }

        public void setIsHasLike(int isHasLike) {
            this.isHasLike = isHasLike;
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

        /** Post comment. */
        public static class Comment extends AbsCommentEntity {
            private int postId;
            /**
             * Same type as the enclosing comment, so replies form a tree; the list stays null
             * until set, so code walking it must check for null at each level.
             */
            private List<Comment> childCommentList;

            public int getPostId() {
                return postId;
            }

            public void setPostId(int postId) {
                this.postId = postId;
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
