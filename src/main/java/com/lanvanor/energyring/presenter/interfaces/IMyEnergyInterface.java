/*
 * Callbacks for the user's own energy ring articles. They match the feed callbacks and add a
 * delete result that carries the removed article so the view can identify it.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;

import java.util.List;

public interface IMyEnergyInterface extends IEnergyRingArticleZanCaiPingInterface {
    void onReceiveEnergyRingData(List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity> dataList);

    void onLoadEnergyRingArticleDetail(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity detail);

    void onDeleteArticleSuccess(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity detail);
}
