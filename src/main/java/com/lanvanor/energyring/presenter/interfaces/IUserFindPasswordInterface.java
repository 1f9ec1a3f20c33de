/*
 * Callbacks a presenter drives during password recovery: the result of sending the verification
 * code, the start of the resend countdown, and the final success.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.BaseEntity;

/**
 * @description:用户找回密码接口
 */
public interface IUserFindPasswordInterface extends INetInterface {

    /**
     * 验证码发送成功
     */
    public void sendVerifyCodeSuccess();

    /**
     * 验证码发送失败
     */
    public void sendVerifyCodeFailed(BaseEntity baseEntity);

    /**
     * 开始倒计时
     */
    public void startCountDownTime();

    public void onFindPasswordSuccess();
}
