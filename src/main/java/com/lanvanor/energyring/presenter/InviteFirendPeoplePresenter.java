package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.CommunicationRelationListBaseEntity;
import com.lanvanor.energyring.net.InviteFriendHttpAPI;
import com.lanvanor.energyring.net.InviteFriendPeopleHttpAPI;
import com.lanvanor.energyring.net.impl.InviteFriendAPIimpl;
import com.lanvanor.energyring.net.impl.InviteFriendPeopleAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IInviteFirendPeopleInterface;

import java.util.List;

/**
 * Uses two HTTP clients: one for the contact relation list and invite SMS, the other for following
 * or unfollowing.
 */
public class InviteFirendPeoplePresenter extends MyBasePresenter<IInviteFirendPeopleInterface>
{

    InviteFriendPeopleHttpAPI http = new InviteFriendPeopleAPIImpl();
    InviteFriendHttpAPI httpFriend = new InviteFriendAPIimpl();

    public void getCommunicationRelationList(int userId,
                                             String token,
                                             List<String> list)
    {
        // Loading is dismissed before the request starts, not when it finishes.
        if (isViewAttached())
        {
            getView().dismissLoading();
        }
        http.getCommunicationRelationList(userId, token, list, new HttpCallback()
        {
            @Override
            public void onResponse(int code,
                                   String data)
            {
                // A non-200 status or a failed result reaches the view in no way.
                if (code == 200)
                {
                    CommunicationRelationListBaseEntity entities = ParseJson.fromJson(data, CommunicationRelationListBaseEntity.class);
                    if (entities.isSuccess())
                    {
                        if (isViewAttached())
                        {
                            getView().getCommunicationRelationList(entities.getData());
                        }
                    }
                }
            }
        });
    }

    public void getSendSmsFromInvite(int userId,
                                     String token,
                                     String invitePhone)
    {
        if (isViewAttached())
        {
            getView().dismissLoading();
        }
        http.sendSmsFromInvite(userId, token, invitePhone, new HttpCallback()
        {
            @Override
            public void onResponse(int code,
                                   String data)
            {
                // Only a successful result reaches the view, so this callback always receives
                // true.
                if (code == 200)
                {
                    BaseEntity entity = ParseJson.fromJson(data, BaseEntity.class);
                    if (entity.isSuccess())
                    {
                        if (isViewAttached())
                        {
                            getView().inviteFriendItemClickCallback(entity.isSuccess());
                        }
                    }
                }
            }
        });
    }

    /**
     * isConcerns is passed to the server unchanged.
     */
    public void getAddOrCancelFriend(int userId,
                                     int isConcerns,
                                     String token,
                                     int fuserId)
    {
        if (isViewAttached())
        {
            getView().dismissLoading();
        }
        httpFriend.setAddOrCancelFriend(userId, isConcerns, token, fuserId, new HttpCallback()
        {
            @Override
            public void onResponse(int code,
                                   String data)
            {
                // A business failure reports false to the view, but a non-200 status reports
                // nothing.
                if (code == 200)
                {
                    BaseEntity entity = ParseJson.fromJson(data, BaseEntity.class);
                    if (isViewAttached())
                    {
                        getView().setAddOrCancelFriend(entity.isSuccess());
                    }
                }
            }
        });
    }
}
