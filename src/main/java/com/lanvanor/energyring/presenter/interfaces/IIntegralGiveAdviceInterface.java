/*
 * Reports whether submitting a suggestion succeeded, plus the inherited network callbacks.
 */
package com.lanvanor.energyring.presenter.interfaces;

public interface IIntegralGiveAdviceInterface extends INetInterface {
    void submitMySuggestionBack(boolean isSuccess);
}
