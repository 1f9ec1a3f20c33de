/*
 * Reply whose Data is a list of articles, each carrying its author, text, like state, pictures,
 * comments and likers. Pictures come twice: artPic as plain strings and artPicList as pairs of
 * full and icon URLs. Most fields are read-only after parsing; isHasLike and commentList have
 * setters, so an item can be changed in place.
 */
package com.raltania.model;

import java.util.ArrayList;
import java.util.List;

/** Energy-ring articles. */
public class Energy_select extends Envelope<List<Energy_select.DataBean>> {
    /** Article; rowCounts is the total row count of the query. */
    public static class DataBean {
        private int artId;
        private int userId;
        private String nickName;
        private String photoUrl;
        private String artTitle;
        private String artContent;
        /**
         * isHasLike is an int flag, not a boolean; its setter lets the parsed item change without
         * a new request.
         */
        private int isHasLike;
        private int rowCounts;
        private int reportNum;
        /**
         * artPic and artPicList are filled separately; nothing here keeps them the same length or
         * order.
         */
        private List<String> artPic;
        private List<ArtPicListBean> artPicList;
        private List<CommentListBean> commentList;
        private List<LikeUserListBean> likeUserList;

        public int getArtId() {
            return artId;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getArtTitle() {
            return artTitle;
        }

        public String getArtContent() {
            return artContent;
        }

        public int getIsHasLike() {
            return isHasLike;
        }

        public void setIsHasLike(int isHasLike) {
            this.isHasLike = isHasLike;
        }

        public int getRowCounts() {
            return rowCounts;
        }

        public int getReportNum() {
            return reportNum;
        }

        public List<String> getArtPic() {
            return artPic;
        }

        public List<ArtPicListBean> getArtPicList() {
            return artPicList;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        /**
         * Copies into a new ArrayList so that a list typed as a subclass, such as Mess_Model's
         * comment beans, can be stored; later changes to the passed list do not reach this one,
         * and a null argument throws NullPointerException.
         */
        public void setCommentList(List<? extends CommentListBean> commentList) {
            this.commentList = new ArrayList<CommentListBean>(commentList);
        }

        public List<LikeUserListBean> getLikeUserList() {
            return likeUserList;
        }

        public static class ArtPicListBean {
            private String A_PICURL;
            private String A_PICURLICON;

            public String getA_PICURL() {
                return A_PICURL;
            }

            public String getA_PICURLICON() {
                return A_PICURLICON;
            }
        }

        public static class CommentListBean {
            private String commNickName;
            private String commContent;
            /**
             * CommentListBean is extended by Mess_Model's bean, so any field added here also
             * appears there.
             */
            private int commUserId;

            public String getCommNickName() {
                return commNickName;
            }

            public String getCommContent() {
                return commContent;
            }

            public int getCommUserId() {
                return commUserId;
            }
        }

        public static class LikeUserListBean {
            private String nickName;
            private int userID;

            public String getNickName() {
                return nickName;
            }

            public int getUserID() {
                return userID;
            }
        }
    }
}
