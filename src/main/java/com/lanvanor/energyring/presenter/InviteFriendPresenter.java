/*
 * Backs the invite-friend screen: loading recommended users, searching users, and following or
 * unfollowing one. Recommendations and search results both reach the view through
 * getInviteFirendRecommendList, so the view gets the same kind of list from either source. The
 * recommendation and follow calls take the id and token from the caller and call dismissLoading on
 * the view before the request is sent. Search takes the user id from the login session and sends
 * nothing when logged out.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.InviteFriendRecommendListEntity;
import com.lanvanor.energyring.net.InviteFriendHttpAPI;
import com.lanvanor.energyring.net.impl.InviteFriendAPIimpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IInviteFirendInterface;
import com.lanvanor.energyring.util.LoginSession;

public class InviteFriendPresenter extends MyBasePresenter<IInviteFirendInterface>
{

    InviteFriendHttpAPI http = new InviteFriendAPIimpl();

    public void getInviteFriendRecommendList(int userId,
                                             String token)
    {
        if (isViewAttached())
        {
            getView().dismissLoading();
        }
        http.getRecommendUserList(userId, token, new HttpCallback()
        {
            @Override
            public void onResponse(int code,
                                   String data)
            {
                // Only a 200 status with a set success flag reaches the view; any other outcome
                // produces no further view call.
                if (code == 200)
                {
                    InviteFriendRecommendListEntity entities = ParseJson.fromJson(data, InviteFriendRecommendListEntity.class);
                    if (entities.isSuccess())
                    {
                        if (isViewAttached())
                        {
                            getView().getInviteFirendRecommendList(entities.getData());
                        }
                    }
                }
            }
        });
    }

    public void getAddOrCancelFriend(int userId,
                                     int isConcerns,
                                     String token,
                                     int fuserId)
    {
        if (isViewAttached())
        {
            getView().dismissLoading();
        }
        http.setAddOrCancelFriend(userId, isConcerns, token, fuserId, new HttpCallback()
        {
            @Override
            public void onResponse(int code,
                                   String data)
            {
                // A business failure or a non-200 status reports false to the view.
                if (code == 200)
                {
                    BaseEntity entity = ParseJson.fromJson(data, BaseEntity.class);
                    if (isViewAttached())
                    {
                        getView().setAddOrCancelFriend(entity.isSuccess());
                    }
                }
                else if (isViewAttached())
                {
                    getView().setAddOrCancelFriend(false);
                }
            }
        });
    }

    /**
     * When not logged in, the method sends no request and makes no view call.
     */
    public void inviteFriendSearch(String search)
    {
        if (LoginSession.getSession().isLogin())
        {
            int userId = LoginSession.getSession().getUserInfo().getUse_id();
            // Search sends only the session user id and the search text, with no token.
            http.inviteFriendSearch(userId, search, new HttpCallback()
            {
                @Override
                public void onResponse(int code,
                                       String response)
                {
                    // Failures go to msgError for a business error or httpError for a non-200
                    // status, unlike the recommendation load, which ignores them.
                    if (200 == code)
                    {
                        InviteFriendRecommendListEntity entity = ParseJson.fromJson(response, InviteFriendRecommendListEntity.class);
                        if (entity.isSuccess())
                        {
                            if (isViewAttached())
                            {
                                getView().getInviteFirendRecommendList(entity.getData());
                            }
                        }
                        else
                        {
                            if (isViewAttached())
                            {
                                getView().msgError(entity);
                            }
                        }
                    }
                    else
                    {
                        if (isViewAttached())
                        {
                            getView().httpError();
                        }
                    }
                }
            });
        }
    }
}
