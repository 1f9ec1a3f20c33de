/*
 * Binds the generic helper to the pk_daily_rank table and declares rank lookups by project id,
 * plus a cleanup that a subclass must implement.
 */
package com.lanvanor.energyring.database;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.entities.DailyPKRankListBaseEntity;

import java.util.List;

public abstract class PkDailyRankDatabaseAPI extends AbsDatabaseAPI<DailyPKRankListBaseEntity.DailyPKRankEntity> {

    public PkDailyRankDatabaseAPI() {
        super("pk_daily_rank");
    }

    public abstract void findAllRankInfoByProjectId(int id, DataListener<List<DailyPKRankListBaseEntity.DailyPKRankEntity>> listener);

    public abstract void findMyRankInfoByProjectId(int id, DataListener<List<DailyPKRankListBaseEntity.DailyPKRankEntity>> listener);

    /**
     * Takes no arguments and no listener, so callers get no notice when it finishes.
     */
    public abstract void deleteBeforeTodayRankInfo();

}
