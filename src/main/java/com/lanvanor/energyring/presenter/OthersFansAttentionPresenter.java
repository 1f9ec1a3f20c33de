/*
 * Loads another user's fans or followed list and toggles following that user, for an attached
 * view. Both public entry points require a logged-in session and otherwise ask the view to log in.
 * List requests go through the member API. Follow changes go through the invite-friend API with
 * the session user id and token.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.OthersFansAttentionBaseEntity;
import com.lanvanor.energyring.net.InviteFriendHttpAPI;
import com.lanvanor.energyring.net.MemberHttpAPI;
import com.lanvanor.energyring.net.impl.InviteFriendAPIimpl;
import com.lanvanor.energyring.net.impl.MemberHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IOthersFansAttentionInterface;
import com.lanvanor.energyring.util.LoginSession;

public class OthersFansAttentionPresenter extends MyBasePresenter<IOthersFansAttentionInterface> {

    /**
     * The member API serves the list requests, while friendHttpAPI below serves the follow toggle.
     */
    private MemberHttpAPI httpAPI = new MemberHttpAPIImpl();
    private InviteFriendHttpAPI friendHttpAPI = new InviteFriendAPIimpl();

    /**
     * ouserid is the user whose list is shown, and the session user id is sent alongside it. The
     * type value selects the list on the server side, as the two wrappers below use it.
     */
    public void getOthersFansOrAttention(final int ouserid, int type) {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached())
                getView().needLogin();
            return;
        }
        if (isViewAttached())
            getView().showLoading();
        httpAPI.getOthersFriendsList(ouserid, LoginSession.getSession().getUserInfo().getUse_id(), type, new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                // The indicator is dismissed before branching, so it clears whatever the code.
                // After that, a successful reply delivers the list, an unsuccessful body goes to
                // msgError and a non-200 code goes to httpError.
                if (isViewAttached())
                    getView().dismissLoading();
                if (code == 200) {
                    OthersFansAttentionBaseEntity baseEntity = ParseJson.fromJson(json, OthersFansAttentionBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        if (isViewAttached())
                            getView().onGetFansAttentionList(baseEntity.getData());
                    } else {
                        if (isViewAttached())
                            getView().msgError(baseEntity);
                    }
                } else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });
    }

    public void getOthersFansList(int ouserid) {
        // type 2: fans
        getOthersFansOrAttention(ouserid, 2);
    }

    public void getOthersAttentionList(int ouserid) {
        // type 1: followed users
        getOthersFansOrAttention(ouserid, 1);
    }

    /**
     * No loading indicator is shown here. A 200 reply with an unsuccessful body is reported as
     * false through onAttentionSuccessOrFailed, not through msgError.
     */
    public void getAddOrCancelFriend(int type, int ouserid) {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached())
                getView().needLogin();
            return;
        }
        friendHttpAPI.setAddOrCancelFriend(LoginSession.getSession().getUserInfo().getUse_id(),
                type,
                LoginSession.getSession().getUserInfo().getToken(),
                ouserid,
                new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (code == 200) {
                            BaseEntity entity = ParseJson.fromJson(json, BaseEntity.class);
                            if (isViewAttached())
                                getView().onAttentionSuccessOrFailed(entity.isSuccess());
                        } else {
                            if (isViewAttached())
                                getView().httpError();
                        }
                    }
                });
    }

}
