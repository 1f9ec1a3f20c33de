/*
 * Binds the generic helper to the energy_ring_article_list table and declares two lookups a
 * subclass must implement. One returns a list by post type; the other returns a single article by
 * primary key, delivered as one entity rather than a list.
 */
package com.lanvanor.energyring.database;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;

import java.util.List;

public abstract class EnergyRingArticleListDatabaseAPI extends AbsDatabaseAPI<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity> {

    public EnergyRingArticleListDatabaseAPI() {
        super("energy_ring_article_list");
    }

    /**
     * 获取能量圈指定类型的帖子
     */

    public abstract void loadArticleListFromDatabaseByType(int type, DataListener<List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity>> listener);

    /**
     * 根据主键id获取能量圈指定文章
     */
    public abstract void loadArticleListByPrimaryKey(int id, DataListener<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity> listener);
}
