/*
 * Binds the generic helper to the pk_advance_detail table and declares one lookup by post id,
 * whose result comes back as a list through the listener even for a single post.
 */
package com.lanvanor.energyring.database;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;

import java.util.List;

public abstract class PkAdvanceDetailDatabaseAPI extends AbsDatabaseAPI<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity> {

    public PkAdvanceDetailDatabaseAPI() {
        super("pk_advance_detail");
    }

    /**
     * 根据pk帖子获取pk帖子信息
     */

    public abstract void loadPkAdvanceDetailByPostId(int postId, DataListener<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity>> listener);


}
