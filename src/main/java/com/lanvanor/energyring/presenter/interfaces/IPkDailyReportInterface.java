/*
 * Two success callbacks, each carrying a study id, plus the network callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

public interface IPkDailyReportInterface extends INetInterface {
    void publishSuccess(int studyId);

    void onPublishArticleSuccess(int studyId);
}
