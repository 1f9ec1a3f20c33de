/*
 * Callbacks for inviting people from a communication relation list. They report add or cancel
 * friend results and the outcome of tapping an invite item.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.CommunicationRelationListBaseEntity;

import java.util.List;

public interface IInviteFirendPeopleInterface extends INetInterface {

    void getCommunicationRelationList(List<CommunicationRelationListBaseEntity.CommunicationRelationEntity> commRelationList);

    void setAddOrCancelFriend(boolean isSuccess);

    void inviteFriendItemClickCallback(boolean isSuccess);
}
