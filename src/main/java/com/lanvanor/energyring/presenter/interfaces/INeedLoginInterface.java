/*
 * Adds a login-required signal to the network callbacks that many view interfaces here build on.
 */
package com.lanvanor.energyring.presenter.interfaces;

// 判断是否需要登陆，这里不一定需要跟UI有关系
public interface INeedLoginInterface extends INetInterface {
    void needLogin();
}
