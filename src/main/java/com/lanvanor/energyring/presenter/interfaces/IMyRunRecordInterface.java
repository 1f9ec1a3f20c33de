/*
 * A single argument-free callback, plus the inherited login and network ones.
 */
package com.lanvanor.energyring.presenter.interfaces;

public interface IMyRunRecordInterface extends INeedLoginInterface {
    void receiveMyRecormmend();

}
