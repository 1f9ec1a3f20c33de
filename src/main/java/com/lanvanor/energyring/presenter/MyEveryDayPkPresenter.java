/*
 * Changes the logged-in user's PK image on the server and reports the outcome to this presenter's
 * own view. Image posting is inherited from PostImagePresenter, which receives the post-image view
 * through the constructor. The login check must run first because the request reads the session
 * user id and token. After that, the view gets onChangePkImageSuccess, msgError or httpError,
 * depending on the reply.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.net.MemberHttpAPI;
import com.lanvanor.energyring.net.impl.MemberHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IMyEveryDayPkInterface;
import com.lanvanor.energyring.presenter.interfaces.IPostImageInterface;
import com.lanvanor.energyring.util.LoginSession;

public class MyEveryDayPkPresenter extends PostImagePresenter<IPostImageInterface, IMyEveryDayPkInterface> {

    private MemberHttpAPI api = new MemberHttpAPIImpl();

    public MyEveryDayPkPresenter(IPostImageInterface postImageInterface) {
        super(postImageInterface);
    }

    /**
     * pkImg is final so the callback can hand the same value back to the view on success, which
     * lets the view show the new image without fetching it again.
     */
    public void changeMyPkImage(final String pkImg) {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached())
                getView().needLogin();
            return;
        }
        api.changeMyPkImg(pkImg, LoginSession.getSession().getUserInfo().getUse_id(), LoginSession.getSession().getUserInfo().getToken(), new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                // A 200 reply with an unsuccessful body goes to msgError with the parsed entity.
                // Any other code goes to httpError.
                if (code == 200) {
                    BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                    if (isViewAttached()) {
                        if (baseEntity.isSuccess()) {
                            if (isViewAttached())
                                getView().onChangePkImageSuccess(pkImg);
                        } else {
                            if (isViewAttached())
                                getView().msgError(baseEntity);
                        }
                    }
                } else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });
    }
}
