/*
 * Callbacks for the energy ring article feed: a list of articles arrives for display, and a single
 * article detail can be loaded on its own.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;

import java.util.List;

public interface IEnergyRingInterface extends IEnergyRingArticleZanCaiPingInterface {
    void onReceiveEnergyRingData(List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity> dataList);

    void onLoadEnergyRingArticleDetail(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity detail);
}
