/*
 * Callbacks for the integral shop, covering the shop item list, the integral record list and a
 * ChouJiang result.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.ChouJiangBaseEntity;
import com.lanvanor.energyring.entities.IntegralRecordBaseEntity;
import com.lanvanor.energyring.entities.IntegralShopBaseEntity;

import java.util.List;

public interface IMyIntegralShopInterface extends INetInterface {
    void receiveMyIntegalShop(List<IntegralShopBaseEntity.IntegralShopEntity> rankList);

    void dealIntegralRecord(List<IntegralRecordBaseEntity.IntegralRecordEntity> rankList);


    /**
     * Receives the whole base entity rather than an inner list, unlike the other two callbacks.
     */
    void dealChouJiang(ChouJiangBaseEntity backResult);
}
