/*
 * View callback that reports whether submitting the user's brief succeeded.
 */
package com.weldavik.api;

import com.lanvanor.energyring.presenter.interfaces.INetInterface;

public interface IIntegralIntroInterface extends INetInterface{

	void submitMyIntroBack(boolean isSuccess);

}
