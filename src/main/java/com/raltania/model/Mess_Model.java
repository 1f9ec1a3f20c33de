/*
 * Reply whose Data holds the comment list; its comment bean subclasses the article one, so
 * Energy_select.DataBean.setCommentList takes it directly.
 */
package com.raltania.model;

import java.util.List;

/** Article comments after adding one. */
public class Mess_Model extends Envelope<Mess_Model.DataBean> {
    public static class DataBean {
        private List<CommentListBean> commentList;

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public static class CommentListBean extends Energy_select.DataBean.CommentListBean {
        }
    }
}
