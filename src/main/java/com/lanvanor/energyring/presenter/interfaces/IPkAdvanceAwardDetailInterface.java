/*
 * Declares no callbacks beyond the inherited login and network ones.
 */
package com.lanvanor.energyring.presenter.interfaces;

public interface IPkAdvanceAwardDetailInterface extends INeedLoginInterface  {
}
