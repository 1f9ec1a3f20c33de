/*
 * Drives the password-recovery screen: it checks the phone field and requests an SMS code, then
 * checks the phone, code and both password fields and submits the reset with the password
 * MD5-hashed. Each request shows the loading indicator, hides it when the callback arrives, and
 * routes the result to the view. HTTP 200 with a successful BaseEntity goes to a success method,
 * 200 with a failed entity goes to an error method along with that entity, and any other status
 * goes to httpError. Every view call is guarded by isViewAttached because responses can arrive
 * after the screen is gone.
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
import com.lanvanor.energyring.presenter.interfaces.IUserFindPasswordInterface;

/**
 * 找回密码
 */

public class UserFindPasswordPresenter extends CommonInputVerifyPresenter<CommonIBaseInputVerifyInterface, IUserFindPasswordInterface> {
    /**
     * One API instance per presenter, shared by both requests.
     */
    private UserHttpAPI api = new UserAPIImpl();

    public UserFindPasswordPresenter(CommonIBaseInputVerifyInterface viewInterface) {
        super(viewInterface);
    }

    public void sendVerifyCode(EditText phoneNoInput) {
        // Only the phone field is verified here, with false as the first flag, unlike the true
        // used for the reset; nothing is sent when verification rejects the field.
        if (verifyInput(false, new EditText[]{phoneNoInput})) {
            String phoneno = phoneNoInput.getEditableText().toString().trim();

            if (isViewAttached()) {
                // The countdown starts before the request is sent, so it runs even when the send
                // later fails.
                getView().startCountDownTime();
                getView().showLoading();
            }

            api.findPasswordSendCode(phoneno, new HttpCallback() {
                @Override
                public void onResponse(final int code, final String json) {
                    if (isViewAttached()) {
                        // Hidden before the status check so the indicator disappears on every
                        // outcome.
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
                            // Non-200 statuses skip JSON parsing entirely.
                            getView().httpError();
                        }
                    }
                }
            });
        }
    }

    /**
     * 找回密码
     */
    public void findPassword(EditText inputPhone, EditText inputCode, EditText inputPassword, EditText inputPasswordAgain) {
        // The repeated password takes part in verification, but its text is never read below; only
        // the first password field is sent.
        if (verifyInput(true, new EditText[]{inputPhone, inputCode, inputPassword, inputPasswordAgain})) {
            String phone = inputPhone.getEditableText().toString().trim();
            String code = inputCode.getEditableText().toString().trim();
            // Trimmed before hashing, so " abc " is hashed as "abc".
            String password = inputPassword.getEditableText().toString().trim();

            if (isViewAttached()) {
                getView().showLoading();
            }

            api.findPassword(phone, code, MD5.encodeMD5(password), new HttpCallback() {
                @Override
                public void onResponse(final int code, final String json) {
                    if (isViewAttached()) {
                        getView().dismissLoading();
                    }
                    // Inside this callback, code is the HTTP status, which shadows the
                    // verification-code string read above.
                    if (code == 200) {//接口返回成功
                        BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                        if (isViewAttached()) {
                            if (baseEntity.isSuccess()) {
                                getView().onFindPasswordSuccess();
                            } else {
                                getView().msgError(baseEntity);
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
