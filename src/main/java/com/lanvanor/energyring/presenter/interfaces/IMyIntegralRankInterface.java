/*
 * Callbacks for an integral rank screen. One delivers the rank list; the other passes the whole
 * check result entity for the current user's rank.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.CheckMyIntegalBaseEntity;
import com.lanvanor.energyring.entities.PersoonalMyIntegralRankBaseEntity;

import java.util.List;

public interface IMyIntegralRankInterface extends INeedLoginInterface {
    void receiveMyIntegalRank(List<PersoonalMyIntegralRankBaseEntity.PersoonalMyIntegralRankEntity> rankList);

    void MyIntegalRank(CheckMyIntegalBaseEntity backResult);
}
