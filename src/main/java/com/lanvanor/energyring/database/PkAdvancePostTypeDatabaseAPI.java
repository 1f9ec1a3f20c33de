/*
 * Binds the generic helper to the pk_advance_post_type table, using only the inherited save, full
 * load and delete.
 */
package com.lanvanor.energyring.database;

import com.lanvanor.energyring.entities.PkAdvancePostTypeBaseEntity;

public abstract class PkAdvancePostTypeDatabaseAPI extends AbsDatabaseAPI<PkAdvancePostTypeBaseEntity.PkAdvancePostTypeEntity> {
    public PkAdvancePostTypeDatabaseAPI() {
        super("pk_advance_post_type");
    }
}
