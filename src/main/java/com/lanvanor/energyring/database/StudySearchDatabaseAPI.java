/*
 * Binds the generic helper to the study_search table and declares lookups of search words by kind
 * and by text, each answered through a listener.
 */
package com.lanvanor.energyring.database;

import cn.ellafen.library.listeners.DataListener;

import com.lanvanor.energyring.entities.StudySearchWordsBaseEntity;

import java.util.List;

public abstract class StudySearchDatabaseAPI extends AbsDatabaseAPI<StudySearchWordsBaseEntity.StudySearchWordEntity> {

    /**
     * Public codes 1, 2 and 3 name the category, history and hot search kinds, so callers and
     * subclasses share the same numbers.
     */
    public final static int SEARCH_TYPE_CATEGORY = 1;
    public final static int SEARCH_TYPE_HISTORY = 2;
    public final static int SEARCH_TYPE_HOT = 3;

    public StudySearchDatabaseAPI() {
        super("study_search");
    }


    /**
     * categoryType is a plain int, meant to match one of the kind codes above.
     */
    public abstract void loadStudySearchFromDatabaseBySearchCategory(int categoryType, DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>> listener);


    /**
     * 查询搜索词的类别记录
     */

    public abstract void querySearchTextsCategory(String searchText, DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>> listener);

    /**
     * 查询搜索词是否为热词或类别
     */
    public abstract void querySearchTextIsHotOrCategory(String searchText, DataListener<List<StudySearchWordsBaseEntity.StudySearchWordEntity>> listener);
}
