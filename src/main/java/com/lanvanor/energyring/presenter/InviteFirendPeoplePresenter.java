/*
 * Drives the invite-people screen with three requests: loading relation data for a list of
 * contacts, sending an invitation SMS to a phone number, and following or unfollowing a user. The
 * first two go through InviteFriendPeopleHttpAPI and the third through InviteFriendHttpAPI. Each
 * callback first tells the attached view to dismiss loading, then passes on the parsed result.
 * That result is the list on success, or a true/false outcome for the SMS and follow actions. The
 * user id and token are taken from the caller, and the login session is not consulted.
 */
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

public class InviteFirendPeoplePresenter extends MyBasePresenter<IInviteFirendPeopleInterface>
{

    /**
     * Two separate API objects, because the follow request lives on the friend API rather than the
     * people API.
     */
    InviteFriendPeopleHttpAPI http = new InviteFriendPeopleAPIImpl();
    InviteFriendHttpAPI httpFriend = new InviteFriendAPIimpl();

    /**
     * The string list is sent as given. On a non-200 status or a failed success flag, the view
     * gets only dismissLoading and no list.
     */
    public void getCommunicationRelationList(int userId,
                                             String token,
                                             List<String> list)
    {
        // Loading is dismissed when the request finishes.
        http.getCommunicationRelationList(userId, token, list, new HttpCallback()
        {
            @Override
            public void onResponse(int code,
                                   String data)
            {
                if (isViewAttached())
                {
                    getView().dismissLoading();
                }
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
        // Uses the caller's id and token to request an invitation SMS to invitePhone.
        http.sendSmsFromInvite(userId, token, invitePhone, new HttpCallback()
        {
            @Override
            public void onResponse(int code,
                                   String data)
            {
                if (isViewAttached())
                {
                    getView().dismissLoading();
                }
                // Success reports true to the view; any failure reports false.
                if (code == 200)
                {
                    BaseEntity entity = ParseJson.fromJson(data, BaseEntity.class);
                    if (entity.isSuccess())
                    {
                        if (isViewAttached())
                        {
                            // entity.isSuccess() is already true on this branch, so the view
                            // receives true.
                            getView().inviteFriendItemClickCallback(entity.isSuccess());
                        }
                    }
                    else if (isViewAttached())
                    {
                        getView().inviteFriendItemClickCallback(false);
                    }
                }
                else if (isViewAttached())
                {
                    getView().inviteFriendItemClickCallback(false);
                }
            }
        });
    }

    /**
     * isConcerns and fuserId are forwarded unchanged to the same friend-API call that
     * InviteFriendPresenter uses.
     */
    public void getAddOrCancelFriend(int userId,
                                     int isConcerns,
                                     String token,
                                     int fuserId)
    {
        httpFriend.setAddOrCancelFriend(userId, isConcerns, token, fuserId, new HttpCallback()
        {
            @Override
            public void onResponse(int code,
                                   String data)
            {
                if (isViewAttached())
                {
                    getView().dismissLoading();
                }
                // A business failure or a non-200 status reports false to the view.
                if (code == 200)
                {
                    // The success flag is passed straight through, so a business failure yields
                    // false without a separate branch.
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
}
