/*
 * Drives the personal center screen: it shows the session user, refreshes that user from the
 * server, uploads a new head image or head background, and checks for an app update. The login
 * session is the shared state. updateUserInfoById stores the fetched user there, then
 * getFansAndFocusCount fires two independent requests. Each of their callbacks writes one count
 * into the session user, saves it, and calls getUserInfo, which pushes the session user to the
 * view. A successful upload reruns updateUserInfoById, so one upload can reach the view with user
 * info up to three times.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.DataIsIntBaseEntity;
import com.lanvanor.energyring.entities.DataIsStringBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.UserHttpAPI;
import com.lanvanor.energyring.net.impl.UserAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IPersonalCenterInterface;
import com.lanvanor.energyring.presenter.interfaces.IPostImageInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.io.File;
import java.io.FileNotFoundException;

public class PersonalCenterPresenter extends PostImagePresenter<IPostImageInterface, IPersonalCenterInterface> {

    private UserHttpAPI api;

    public PersonalCenterPresenter(IPostImageInterface postImageInterface) {
        // The image-posting view goes to the PostImagePresenter superclass, separate from the
        // personal center view attached later.
        super(postImageInterface);
        api = new UserAPIImpl();
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Reads only the session, with no network call, which is why the count callbacks can call
        // it after every update.
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached()) {
                getView().needLogin();
            }
        } else {
            if (isViewAttached()) {
                getView().receiveUserInfo(LoginSession.getSession().getUserInfo());
            }
        }
    }

    /**
     * 通过userid从服务器获取用户信息更新到会话
     */
    public void updateUserInfoById() {
        // Without a login the call does nothing at all, not even a needLogin prompt. Non-200
        // responses are also not reported to the view.
        if (LoginSession.getSession().isLogin()) {
            api.getUserInfoById(LoginSession.getSession().getUserInfo().getUse_id(), new HttpCallback() {
                @Override
                public void onResponse(int responseCode, String json) {
                    if (responseCode == 200) {
                        UserInfoBaseEntity userInfoBaseEntity = ParseJson.fromJson(json, UserInfoBaseEntity.class);
                        if (userInfoBaseEntity.isSuccess()) {
                            // Only the first element of the returned data list is used, both for
                            // the session and for the view.
                            LoginSession.getSession().saveUserInfo(userInfoBaseEntity.getData().get(0));
                            // Counts are fetched after the session is saved, so the count
                            // callbacks modify the freshly stored user.
                            getFansAndFocusCount(LoginSession.getSession().getUserInfo().getUse_id());
                            if (isViewAttached()) {
                                getView().receiveUserInfo(userInfoBaseEntity.getData().get(0));
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().msgError(userInfoBaseEntity);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取用户关注和粉丝数量
     */
    private void getFansAndFocusCount(int userId) {

        // The two requests run independently and may complete in either order. Each callback reads
        // the session user when it arrives, sets one field, saves it, and refreshes the view. A
        // failed request changes nothing, leaving the previous count in place.
        api.getUserFocusCount(userId, new HttpCallback() {
            @Override
            public void onResponse(int responseCode, String json) {
                if (responseCode == 200) {
                    DataIsIntBaseEntity baseEntity = ParseJson.fromJson(json, DataIsIntBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
                        userInfo.setFocusCount(baseEntity.getData());
                        LoginSession.getSession().saveUserInfo(userInfo);
                        getUserInfo();
                    }
                }
            }
        });
        api.getUserFansCountUrl(userId, new HttpCallback() {
            @Override
            public void onResponse(int responseCode, String json) {
                if (responseCode == 200) {
                    DataIsIntBaseEntity baseEntity = ParseJson.fromJson(json, DataIsIntBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
                        userInfo.setFansCount(baseEntity.getData());
                        LoginSession.getSession().saveUserInfo(userInfo);
                        getUserInfo();
                    }
                }
            }
        });
    }

    /**
     * 更换用户头像
     *
     * @param filePath
     */
    public void changeUserHeadImage(final String filePath) {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached()) {
                getView().needLogin();
            }
            return;
        }
        // The head image is sent as a File, while the background method passes the raw path. In
        // both methods a FileNotFoundException from the API call is only printed, and the view is
        // not notified.
        File imageFile = new File(filePath);
        try {
            api.changeHeadImage(LoginSession.getSession().getUserInfo().getUse_id(), imageFile, new HttpCallback() {
                @Override
                public void onResponse(int responseCode, String json) {
                    if (responseCode == 200) {
                        BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            // The success response carries no user data, so the whole user is
                            // reloaded from the server to pick up the new image.
                            updateUserInfoById();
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
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更换用户头像背景
     *
     * @param filePath
     */
    public void changeUserHeadBackImage(final String filePath) {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached()) {
                getView().needLogin();
            }
            return;
        }
        try {
            api.changeHeadBackImage(LoginSession.getSession().getUserInfo().getUse_id(), filePath, new HttpCallback() {
                @Override
                public void onResponse(int responseCode, String json) {
                    if (responseCode == 200) {
                        BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            // Same reload as after a head image change, which also refetches both
                            // counts.
                            updateUserInfoById();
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
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the latest version data; unlike the other methods it does not require a login.
     */
    public void check4Update() {
        api.checkForUpdate(new HttpCallback() {
            @Override
            public void onResponse(int responseCode, String json) {
                if (responseCode == 200) {
                    DataIsStringBaseEntity baseEntity = ParseJson.fromJson(json, DataIsStringBaseEntity.class);
                    if (isViewAttached()) {
                        if (baseEntity.isSuccess()) {
                            // 返回数据格式为 "两段,以逗号分隔"
                            String[] array = baseEntity.getData().split(",");
                            if (isViewAttached()) {
                                // split drops trailing empty strings, so "a,b" gives two parts and
                                // succeeds. "a,b,c" gives three parts and "a," gives one, and both
                                // of those go to check4UpdateFail.
                                if (array.length == 2) {
                                    getView().check4UpdateSuccess(array[0], array[1]);
                                } else {
                                    getView().check4UpdateFail();
                                }
                            }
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
