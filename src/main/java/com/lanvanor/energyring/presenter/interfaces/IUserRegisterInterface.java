package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.BaseEntity;

/**
 * @description:用户注册的接口
 */
public interface IUserRegisterInterface extends INetInterface {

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

    /**
     * 注册成功
     */
    public void registerSuccess();

    /**
     * 注册失败
     */
    public void registerFailed(BaseEntity baseEntity);
}
