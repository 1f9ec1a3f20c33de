/*
 * Callbacks for the daily PK screen. They are split into database loads for the project list, the
 * rank list and the user's own rank entry, and a project list that arrives separately.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.DailyPKProjectBaseEntity;
import com.lanvanor.energyring.entities.DailyPKRankListBaseEntity;

import java.util.List;

public interface IPkDailyInterface extends INeedLoginInterface {

    void loadPkProjectListFromDatabase(List<DailyPKProjectBaseEntity.DailyPKProjectEntity> dataList);

    void onLoadPkRankListFromDatabase(List<DailyPKRankListBaseEntity.DailyPKRankEntity> dataList);

    void onLoadMyPkRankInfo(DailyPKRankListBaseEntity.DailyPKRankEntity detail);

    void receivePkProjectList(List<DailyPKProjectBaseEntity.DailyPKProjectEntity> pkProjectList);
}
