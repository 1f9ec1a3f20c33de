/*
 * Binds the generic helper to the adv table and adds no queries beyond the inherited ones.
 */
package com.lanvanor.energyring.database;

import com.lanvanor.energyring.entities.PkAdvBaseEntity;

public abstract class PkAdvDatabaseAPI extends AbsDatabaseAPI<PkAdvBaseEntity.PkAdvEntity> {
    public PkAdvDatabaseAPI() {
        super("adv");
    }
}
