/*
 * Callbacks for an old-student application form: a submit result carrying the backend entity, and
 * a verify entity passed to toastMsg for the user.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.Apply4OldStudentsVerifyEntity;
import com.lanvanor.energyring.entities.BaseEntity;

public interface IPersonalCenterApply4OldStudentInterface extends INeedLoginInterface {
    void onSubmitSuccess(BaseEntity backMsg);
    void toastMsg(Apply4OldStudentsVerifyEntity verifyEntity);
}
