/*
 * Base callbacks for network-backed views: show and hide loading, a transport failure, and a
 * backend message error.
 */
package com.lanvanor.energyring.presenter.interfaces;

import cn.ellafen.library.presenters.interfaces.MyBaseInterface;

import com.lanvanor.energyring.entities.BaseEntity;

// 网络相关操作，主要是网络的通常UI操作，有显示加载进度、当后台消息错误的情况等，所以需要和UI联系起来
public interface INetInterface extends MyBaseInterface {
    void showLoading();

    void dismissLoading();

    /**
     * Takes no argument, unlike msgError, which gets the response entity to show its message.
     */
    void httpError();

    void msgError(BaseEntity msg);

}
