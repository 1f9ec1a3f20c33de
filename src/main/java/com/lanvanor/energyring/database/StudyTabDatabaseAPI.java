/*
 * Binds the generic helper to the study_tab table with only the inherited operations.
 */
package com.lanvanor.energyring.database;

import com.lanvanor.energyring.entities.StudyTabBaseEntity;

public abstract class StudyTabDatabaseAPI extends AbsDatabaseAPI<StudyTabBaseEntity.StudyTabEntity> {

    public StudyTabDatabaseAPI() {
        super("study_tab");
    }
}
