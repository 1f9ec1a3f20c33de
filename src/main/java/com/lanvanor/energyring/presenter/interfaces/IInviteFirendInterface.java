/*
 * Callbacks for inviting friends. The view receives a chat list and a recommendation list, and is
 * told whether adding or cancelling a friend succeeded.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.InviteFirendChatListEntity;
import com.lanvanor.energyring.entities.InviteFriendRecommendListEntity;

import java.util.List;

public interface IInviteFirendInterface extends INetInterface {
    void getInviteFirendChatList(List<InviteFirendChatListEntity.InviteFirendChatEntity> firendChatList);

    void setAddOrCancelFriend(boolean isSuccess);

    void getInviteFirendRecommendList(List<InviteFriendRecommendListEntity.InviteFriendRecommendEntity> recommendList);
}
