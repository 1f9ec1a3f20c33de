/*
 * Delivers the current user's recommendation list to its view, with login and network callbacks
 * inherited.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.PersonnalMyRecommedBaseEntity;

import java.util.List;

public interface IMyRecommendInterface extends INeedLoginInterface {
    void receiveMyRecormmend(List<PersonnalMyRecommedBaseEntity.PersonnalMyRecormmedEntity> recommendList);

}
