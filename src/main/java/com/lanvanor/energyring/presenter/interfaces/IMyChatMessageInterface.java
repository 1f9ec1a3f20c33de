/*
 * Callbacks for a chat screen: the conversation list arrives as entities, and sending a reply
 * reports success or failure.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.MyMessageChatListBaseEntity;

import java.util.List;

public interface IMyChatMessageInterface extends INetInterface {
    void GetTalkList(List<MyMessageChatListBaseEntity.MyMessageChatEntity> myMessageChatEntityList);

    void SendReplyMessage(boolean isSuccess);
}
