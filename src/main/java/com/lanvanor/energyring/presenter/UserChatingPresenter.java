/*
 * Loads the current user's chat message list from the server and gives it to the view. Loading is
 * shown first and dismissed on any response, and errors are routed to msgError or httpError.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.ChatBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.UserHttpAPI;
import com.lanvanor.energyring.net.impl.UserAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IUserChatingPresenterInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

public class UserChatingPresenter extends MyBasePresenter<IUserChatingPresenterInterface>{
    private UserHttpAPI api = new UserAPIImpl();
    public void getChatRecorde(){
        if (isViewAttached())
            getView().showLoading();
        UserInfoBaseEntity.UserInfo userinfo = LoginSession.getSession().getUserInfo();
        // The same user id is sent as both arguments; with no session user, both are -1 and the
        // request is still made.
        api.getChantingdata((userinfo==null ? -1 :userinfo.getUse_id()),(userinfo==null ? -1 :userinfo.getUse_id()), new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if(isViewAttached())
                    getView().dismissLoading();
                if(code==200){
                    // Calling toString on the body has no effect, since it is already a String.
                    final ChatBaseEntity baseEntity = ParseJson.fromJson(json.toString(),ChatBaseEntity.class);
                    // A failed body goes to msgError and a success passes the message list through
                    // as received.
                    if(baseEntity.isSuccess()){
                        List<ChatBaseEntity.MessageEntity> entityList = baseEntity.getData();
                        if(isViewAttached())
                            getView().receiveUserChatingInfoList(entityList);
                    }else{
                        if (isViewAttached())
                            getView().msgError(baseEntity);
                    }
                }else{
                    if(isViewAttached())
                        getView().httpError();

                }
            }
        });
    }
}
