/*
 * Binds the generic helper to the pk_project table with only the inherited save, full load and
 * delete.
 */
package com.lanvanor.energyring.database;

import com.lanvanor.energyring.entities.DailyPKProjectBaseEntity;

public abstract class PkProjectDatabaseAPI extends AbsDatabaseAPI<DailyPKProjectBaseEntity.DailyPKProjectEntity> {
    public PkProjectDatabaseAPI() {
        super("pk_project");
    }


}
