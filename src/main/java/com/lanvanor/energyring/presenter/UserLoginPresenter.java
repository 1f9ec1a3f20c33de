/*
 * Handles sign-in, either with account and password or with identity data from another platform.
 * Both paths handle the response the same way. On HTTP 200 with a successful UserInfoBaseEntity,
 * the first user record is saved into LoginSession, follow-up requests for the focus and fans
 * counts are started, and the view is told loginSuccess. A failed entity goes to msgError and any
 * other status to httpError. The count requests patch the stored user info when they succeed
 * without telling the view, so loginSuccess can fire before either count is stored.
 */
package com.lanvanor.energyring.presenter;

import android.widget.EditText;

import cn.ellafen.library.common.user.CommonIBaseInputVerifyInterface;
import cn.ellafen.library.common.user.CommonInputVerifyPresenter;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.util.MD5;

import com.lanvanor.energyring.entities.DataIsIntBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.UserHttpAPI;
import com.lanvanor.energyring.net.impl.UserAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IUserLoginInterface;
import com.lanvanor.energyring.util.LoginSession;

/**
 * 登录
 */

public class UserLoginPresenter extends CommonInputVerifyPresenter<CommonIBaseInputVerifyInterface, IUserLoginInterface> {

    /**
     * Shared by both login requests and both count requests.
     */
    private UserHttpAPI userAPI = new UserAPIImpl();

    public UserLoginPresenter(CommonIBaseInputVerifyInterface viewInterface) {
        super(viewInterface);
    }

    /**
     * 登录
     */
    public void login(EditText inputAccount, EditText inputPassword) {
        // Both fields must pass verification before anything is read or sent.
        if (verifyInput(true, new EditText[]{inputAccount, inputPassword})) {
            String phone = inputAccount.getEditableText().toString().trim();
            String password = inputPassword.getEditableText().toString().trim();

            if (isViewAttached()) {
                getView().showLoading();
            }
            // The password is trimmed and then MD5-hashed, and only the hash is passed; the two
            // "0" strings are fixed arguments sent on every call.
            userAPI.login(phone, MD5.encodeMD5(password), "0", "0", new HttpCallback() {
                @Override
                public void onResponse(final int code, final String json) {
                    if (isViewAttached()) {
                        getView().dismissLoading();
                    }

                    if (code == 200) {//接口返回成功
                        UserInfoBaseEntity baseEntity = ParseJson.fromJson(json, UserInfoBaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            // Takes the first element of the data list as the signed-in user.
                            UserInfoBaseEntity.UserInfo userInfo = baseEntity.getData().get(0);
                            //存储用户信息
                            LoginSession.getSession().saveUserInfo(userInfo);

                            //获取粉丝数量与关注数量
                            getFansAndFocusCount(userInfo.getUse_id());

                            // Sent right after the count requests are started, not after they
                            // finish.
                            if (isViewAttached()) {
                                getView().loginSuccess();
                            }
                        } else {
                            if (isViewAttached()) {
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

    /**
     * 获取粉丝数量与关注数量
     */
    private void getFansAndFocusCount(int userId) {
        // The two count requests are independent and may complete in either order. Each one reads
        // the user info from the session at response time, sets only its own count and saves it
        // back. Failed entities and non-200 statuses are ignored silently.
        userAPI.getUserFocusCount(userId, new HttpCallback() {
            @Override
            public void onResponse(final int code, final String json) {
                if (code == 200) {//接口返回成功
                    DataIsIntBaseEntity baseEntity = ParseJson.fromJson(json, DataIsIntBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
                        // The entity's data is the count itself, so a response whose data is 12
                        // sets the focus count to 12.
                        userInfo.setFocusCount(baseEntity.getData());
                        //存储用户信息
                        LoginSession.getSession().saveUserInfo(userInfo);
                    }
                }
            }
        });
        userAPI.getUserFansCountUrl(userId, new HttpCallback() {
            @Override
            public void onResponse(final int code, final String json) {
                if (code == 200) {//接口返回成功
                    DataIsIntBaseEntity baseEntity = ParseJson.fromJson(json, DataIsIntBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
                        userInfo.setFansCount(baseEntity.getData());
                        //存储用户信息
                        LoginSession.getSession().saveUserInfo(userInfo);
                    }
                }
            }
        });
    }

    /**
     * Overrides only to call the parent's version unchanged.
     */
    @Override
    public void addVerifyRule(VerifyRule rule) {
        super.addVerifyRule(rule);
    }

    /**
     * 第三方登录
     */
    public void loginByOtherPlatform(int loginType, String openId, String nickName, String photoUrl, String sex, String phone) {
        // No input verification on this path: the platform fields are passed to the server as
        // given.
        if (isViewAttached()) {
            getView().showLoading();
        }

        userAPI.loginByOtherPlatform(loginType, openId, nickName, photoUrl, sex, phone, new HttpCallback() {
            @Override
            public void onResponse(final int code, final String json) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                }

                if (code == 200) {//接口返回成功
                    UserInfoBaseEntity baseEntity = ParseJson.fromJson(json, UserInfoBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        // From here on it matches the password login: the first record is saved,
                        // the counts are fetched and the view is notified.
                        UserInfoBaseEntity.UserInfo userInfo = baseEntity.getData().get(0);
                        //存储用户信息
                        LoginSession.getSession().saveUserInfo(userInfo);

                        //获取粉丝数量与关注数量
                        getFansAndFocusCount(userInfo.getUse_id());

                        if (isViewAttached()) {
                            getView().loginSuccess();
                        }
                    } else {
                        if (isViewAttached()) {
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
