/*
 * Fixes the city helper to the china table and leaves two level-based lookups to a subclass, while
 * saving, full loads and deletes are inherited.
 */
package com.lanvanor.energyring.database;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.entities.CityDatabaseEntity;

import java.util.List;

public abstract class CitySelectListDatabaseAPI extends CityAbsDatabaseAPI<CityDatabaseEntity> {

    public CitySelectListDatabaseAPI() {
        super("china");
    }

    /**
     * 查询 第一层级
     */
    public abstract void selectFirst(DataListener<List<CityDatabaseEntity>> listener);

    /**
     * 查询 第二第三层级
     */

    public abstract void selectSecondAndThird(int parentId, DataListener<List<CityDatabaseEntity>> listener);
}
