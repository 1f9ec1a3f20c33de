/*
 * Callbacks for the screen before a study search. Hot words, category words and search history all
 * arrive as the same word entity list. Hot and category words each have two callbacks, a
 * FromServer load and an onGet, with identical parameters, so the implementer must route each list
 * to the right section.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.StudySearchWordsBaseEntity;

import java.util.List;

public interface IStudySearchPrepareInterface extends INetInterface {
    void onLoadStudyHotSearchListFromServer(List<StudySearchWordsBaseEntity.StudySearchWordEntity> dataList);

    void onLoadStudyCategorySearchListFromServer(List<StudySearchWordsBaseEntity.StudySearchWordEntity> dataList);

    void onGetHotSearchWordList(List<StudySearchWordsBaseEntity.StudySearchWordEntity> dataList);

    void onGetCategorySearchWordList(List<StudySearchWordsBaseEntity.StudySearchWordEntity> dataList);

    void onLoadStudySearchHistoryListFromServer(List<StudySearchWordsBaseEntity.StudySearchWordEntity> dataList);
}
