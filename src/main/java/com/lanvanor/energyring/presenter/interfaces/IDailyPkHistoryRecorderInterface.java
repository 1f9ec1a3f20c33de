/*
 * Callbacks a daily PK history screen receives: the history record list, today's PK item info list
 * and an argument-free fetch hook, plus the inherited login and network callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.DailyPkHistoryBaseEntity;
import com.lanvanor.energyring.entities.DailyPkTodayPKBaseEntity;

import java.util.List;

public interface IDailyPkHistoryRecorderInterface extends INeedLoginInterface {
    void getHistoryRecordWMTFromServer();

    void getDataFromServer(List<DailyPkHistoryBaseEntity.DailyPKHistoryRecordEntity> historyRecordList);

    void getTodayPKDataFromServer(List<DailyPkTodayPKBaseEntity.DailyPkTodayPKEntity.ItemInfoEntity> itemInfo);
}
