/*
 * Binds the generic helper to the course_sign_up_info table, storing whole
 * StudyCourseSignUpPostBaseEntity objects rather than a nested entity type.
 */
package com.lanvanor.energyring.database;

import com.lanvanor.energyring.entities.StudyCourseSignUpPostBaseEntity;

public abstract class StudyCourseSignUpInfoDatabaseAPI extends AbsDatabaseAPI<StudyCourseSignUpPostBaseEntity> {
    public StudyCourseSignUpInfoDatabaseAPI() {
        super("course_sign_up_info");
    }
}
