/*
 * Holds the Data list of a study search reply; each item takes every field of the study list
 * entity and adds none.
 */
package com.raltania.buck.bean;

import com.lanvanor.energyring.entities.StudyListBaseEntity;
import java.util.List;

/** Study search result (/Study/Search). */
public class StudySearchResult {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean extends StudyListBaseEntity.StudyListEntity {
    }
}
