/*
 * Reports address sending as an int result, and signals a fix with no argument.
 */
package com.lanvanor.energyring.presenter.interfaces;

public interface IMySendGoodsInterface extends INeedLoginInterface {
    void sendadress(int result);

    void fixadress();

}
