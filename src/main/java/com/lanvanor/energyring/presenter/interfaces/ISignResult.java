/*
 * Callbacks for signing: a result flag, one month's sign info list, and an error message string.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.SignInfoListBaseEntity;

/**
 * 视图绑定的接口
 */
public interface ISignResult extends INeedLoginInterface {

    void ArticleSign(boolean isSigned);

    void GetMonthSignInfo(SignInfoListBaseEntity.SignInfoList signInfoList);

    void HttpError(String msg);
}
