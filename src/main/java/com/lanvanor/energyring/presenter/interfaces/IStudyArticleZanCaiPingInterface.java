/*
 * Adds a callback returning the study entity after its Zan and Cai counts change.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.StudyListBaseEntity;

public interface IStudyArticleZanCaiPingInterface extends IEnergyRingArticleZanCaiPingInterface {
    void onNotifyZanCaiCountSuccess(StudyListBaseEntity.StudyListEntity detail);
}
