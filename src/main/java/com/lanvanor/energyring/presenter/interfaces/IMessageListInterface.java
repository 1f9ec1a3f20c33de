/*
 * Hands a message list view either the message center list or the user's own message list, each as
 * one wrapper entity.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.MessageCenterListEntity;
import com.lanvanor.energyring.entities.MyMessageCenterListEntity;

public interface IMessageListInterface extends INetInterface {
    void getMessageEntityList(MessageCenterListEntity entityList);

    void getMyMessageEntityList(MyMessageCenterListEntity myListEntity);

}
