/*
 * Reports a saved personal data edit, or a length error in it.
 */
package com.lanvanor.energyring.presenter.interfaces;

public interface IPersonalDataMyDataInterface extends INeedLoginInterface {
    void onModifyMyDataSuccess();

    void onMyDataLengthError();
}
