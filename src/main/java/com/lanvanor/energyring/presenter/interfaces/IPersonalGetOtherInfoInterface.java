/*
 * Delivers another user's info as a string, and int results for GuanZhu add and cancel.
 */
package com.lanvanor.energyring.presenter.interfaces;

public interface IPersonalGetOtherInfoInterface extends INeedLoginInterface {
    void dealOtherInfo(String info);

    void dealAddGuanZhu(int getResult);

    void dealCancelGuanZhu(int getResult);
}
