/*
 * Login view contract that adds a single success callback to the inherited network callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

public interface IUserLoginInterface extends INetInterface {

    public void loginSuccess();
}
