/*
 * Callbacks for a course sign-up form: saved sign-up info, server and time option lists, and a
 * final success.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.StudyCourseServerBaseEntity;
import com.lanvanor.energyring.entities.StudyCourseSignUpPostBaseEntity;
import com.lanvanor.energyring.entities.StudyCourseTimeBaseEntity;

import java.util.List;

public interface IStudyCourseSignUpInterface extends INetInterface {
    void onLoadCourseSignUpInfo(StudyCourseSignUpPostBaseEntity detail);

    /**
     * Form checks end in one of three callbacks: time missing, people missing, or pass.
     * inputValidate instead carries a free-text message.
     */
    void onVerifyTableNotFillTime();

    void onVerifyTableNotFillPeople();

    void onVerifyTablePass();

    void onGetCourseServerList(List<StudyCourseServerBaseEntity.StudyCourseServerEntity> dataList);

    void onGetCourseTimeList(List<StudyCourseTimeBaseEntity.StudyCourseTimeEntity> dataList);

    void inputValidate(String msg);

    void onSignUpSuccess();
}
