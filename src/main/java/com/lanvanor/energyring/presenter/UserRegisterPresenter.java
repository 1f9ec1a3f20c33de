/*
 * Drives registration: it requests an SMS code for a phone number and then submits the new
 * account, sending the password as an MD5 hash. Each request first passes the relevant fields
 * through verifyInput and shows the loading indicator. Its callback hides the indicator and routes
 * the outcome: HTTP 200 with a successful BaseEntity goes to the matching success method, a failed
 * entity goes to the matching failure method along with that entity, and any other status goes to
 * httpError. View calls are guarded by isViewAttached because callbacks may arrive after the
 * screen is detached.
 */
package com.lanvanor.energyring.presenter;

import android.widget.EditText;

import cn.ellafen.library.common.user.CommonIBaseInputVerifyInterface;
import cn.ellafen.library.common.user.CommonInputVerifyPresenter;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.util.MD5;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.net.UserHttpAPI;
import com.lanvanor.energyring.net.impl.UserAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IUserRegisterInterface;

/**
 * 用户注册
 */

public class UserRegisterPresenter extends CommonInputVerifyPresenter<CommonIBaseInputVerifyInterface, IUserRegisterInterface> {

    /**
     * One API instance per presenter, shared by register and sendVerifyCode.
     */
    private UserHttpAPI api = new UserAPIImpl();

    public UserRegisterPresenter(CommonIBaseInputVerifyInterface viewInterface) {
        super(viewInterface);
    }

    /**
     * Overrides only to forward to the parent's version.
     */
    @Override
    public void addVerifyRule(VerifyRule rule) {
        super.addVerifyRule(rule);
    }

    public void register(EditText nicknameInput, EditText phonenoInput, EditText verifyCodeInput, EditText pwdInput, EditText poweredSourceInput) {
        // The powered-source field is not in the verified set, so it is read and sent even when
        // empty.
        if (verifyInput(true, new EditText[]{nicknameInput, phonenoInput, verifyCodeInput, pwdInput})) {
            String nickname = nicknameInput.getEditableText().toString().trim();
            String phoneno = phonenoInput.getEditableText().toString().trim();
            String verifyCode = verifyCodeInput.getEditableText().toString().trim();
            // Trimmed before hashing, so leading or trailing spaces in the password are left out
            // of what is sent.
            String pwd = pwdInput.getEditableText().toString().trim();
            String poweredSource = poweredSourceInput.getEditableText().toString().trim();

            if (isViewAttached()) {
                getView().showLoading();
            }

            api.register(nickname, phoneno, verifyCode, MD5.encodeMD5(pwd), poweredSource, new HttpCallback() {
                @Override
                public void onResponse(final int code, final String json) {
                    if (isViewAttached()) {
                        // Hidden before the status check so every outcome clears the indicator.
                        getView().dismissLoading();
                    }

                    if (code == 200) {//接口返回成功
                        BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            if (isViewAttached()) {
                                getView().registerSuccess();
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().registerFailed(baseEntity);
                            }
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().httpError();
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取短信验证码
     */
    public void sendVerifyCode(EditText phoneNoInput) {
        // Only the phone number is checked, with false as the flag, unlike the true used by
        // register.
        if (verifyInput(false, new EditText[]{phoneNoInput})) {
            String phoneno = phoneNoInput.getEditableText().toString().trim();

            if (isViewAttached()) {
                // The countdown starts before the request, so it keeps running even if sending
                // fails.
                getView().startCountDownTime();
                getView().showLoading();
            }

            api.sendVerifyCode(phoneno, new HttpCallback() {
                @Override
                public void onResponse(final int code, final String json) {
                    if (isViewAttached()) {
                        getView().dismissLoading();
                    }
                    if (code == 200) {
                        final BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            if (isViewAttached()) {
                                getView().sendVerifyCodeSuccess();
                            }
                        } else {
                            //发送失败
                            if (isViewAttached()) {
                                getView().sendVerifyCodeFailed(baseEntity);
                            }
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().httpError();
                        }
                    }
                }
            });
        }
    }
}
