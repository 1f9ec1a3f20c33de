/*
 * Extends the daily PK callbacks with another user's report, DianZan and heart results. DianZan
 * and its cancel carry a list position, so the view knows which item changed.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.ReportBaseEntity;

public interface IPKRequreOtherProjectInterface extends IPkDailyInterface {
    void dealOtherReportRecord(ReportBaseEntity.ReportEntity datalList);

    void dealDianZan(int position);

    void cancledealDianZan(int position);

    void addHeartSuccess();

    void cancelHeartSuccess();
}
