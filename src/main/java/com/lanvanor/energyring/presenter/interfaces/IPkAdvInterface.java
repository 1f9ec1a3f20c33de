/*
 * Delivers the PkAdvEntity list to its view, plus the inherited network callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.PkAdvBaseEntity;

import java.util.List;

public interface IPkAdvInterface extends INetInterface {
    void receiveAdv(List<PkAdvBaseEntity.PkAdvEntity> advList);
}
