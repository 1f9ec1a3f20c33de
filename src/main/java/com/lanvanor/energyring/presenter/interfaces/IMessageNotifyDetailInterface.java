/*
 * Adds no callbacks of its own; implementers get only the network ones.
 */
package com.lanvanor.energyring.presenter.interfaces;

public interface IMessageNotifyDetailInterface extends INetInterface {
}
