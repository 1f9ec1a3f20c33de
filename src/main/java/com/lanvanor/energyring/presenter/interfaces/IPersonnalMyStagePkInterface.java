/*
 * Delivers the PK advance entries nested in PkAdvanceBaseEntity to a personal list view, with
 * login callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.PkAdvanceBaseEntity;

import java.util.List;

public interface IPersonnalMyStagePkInterface extends INeedLoginInterface {
    void dealDadaFromServer(List<PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity> dataList);
}
