/*
 * Delivers one history record detail to its view, with login and network callbacks inherited.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.HistoryRecordDetailBaseEntity;

public interface IHistoryRecordInterface extends INeedLoginInterface {
    void onGetHistoryDetailRecord(HistoryRecordDetailBaseEntity.HistoryRecordDetailEntity detail);
}
