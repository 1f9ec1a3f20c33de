/*
 * Binds the generic helper to the study_list table and declares lookups by tab name and by id,
 * plus a read count update, for a subclass to implement.
 */
package com.lanvanor.energyring.database;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.entities.StudyListBaseEntity;

import java.util.List;

public abstract class StudyListDatabaseAPI extends AbsDatabaseAPI<StudyListBaseEntity.StudyListEntity> {

    public StudyListDatabaseAPI() {
        super("study_list");
    }

    public abstract void loadStudyListByTabName(String tabName, DataListener<List<StudyListBaseEntity.StudyListEntity>> listener);

    public abstract void loadStudyDetailById(int id, DataListener<List<StudyListBaseEntity.StudyListEntity>> listener);

    /**
     * There is no listener here, so the update gives the caller no result or completion signal.
     */
    public abstract void updateReadCount(int id, int readCount);
}
