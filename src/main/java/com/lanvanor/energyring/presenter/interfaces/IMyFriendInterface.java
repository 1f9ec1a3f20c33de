/*
 * Callbacks for a friend list screen. Most results carry a success flag, and the three tied to one
 * person also return the user id to identify the affected friend.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.MyFirendListEntity;

import java.util.List;

public interface IMyFriendInterface extends INetInterface {

    void getDeleteMeHeart(boolean isSuccess, String userId);

    void getDeleteHeartMe(boolean isSuccess, String userId);

    void getMyFriendList(List<MyFirendListEntity.MyFirendEntity> firendList);

    void AddOrCancelFriend(boolean isSuccess, String userId);

    void sendScoreByFriendBack(boolean isSuccess);

    void onAddNoteNameSuccess();
}
