/*
 * Binds the generic helper to the pk_advance_comment table and declares parent and child comment
 * loads for one PK post, keyed by its post id and answered through a listener. Storage and
 * deletion are inherited.
 */
package com.lanvanor.energyring.database;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;

import java.util.List;

public abstract class PkAdvanceCommentDatabaseAPI extends AbsDatabaseAPI<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> {

    public PkAdvanceCommentDatabaseAPI() {
        super("pk_advance_comment");
    }

    /**
     * 从数据库获取当前pk帖子的评论信息- 获取父评论
     */

    public abstract void loadCurrentArticlesParentComment(int pkPostId, DataListener<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment>> listener);

    /**
     * 从数据库获取当前pk帖子的评论信息- 获取子评论
     */

    public abstract void loadCurrentArticlesChildComment(int pkPostId, DataListener<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment>> listener);
}
