/*
 * Callback contract that delivers a loaded list of chat messages to the view, plus the inherited
 * login-required callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.ChatBaseEntity;

import java.util.List;

public interface IUserChatingPresenterInterface extends INeedLoginInterface {

    void receiveUserChatingInfoList(List<ChatBaseEntity.MessageEntity> list);
}
