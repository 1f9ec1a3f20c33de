/*
 * Loads one category of messages, chosen by the whichType given at construction, and delivers the
 * list to the view sorted newest-first. getMessageList routes the activity and notification types
 * to getNormalMessage, which queries by a type string, and the private type to getMyMessage; any
 * other value is only logged. Both loaders show loading before the request and dismiss it when any
 * response arrives. They pass data on only for a 200 status with a set success flag. The two inner
 * comparators reverse the natural order of the time fields, so the sort is descending.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;
import cn.ellafen.library.util.LogUtil;

import com.lanvanor.energyring.entities.MessageCenterListEntity;
import com.lanvanor.energyring.entities.MyMessageCenterListEntity;
import com.lanvanor.energyring.net.MyMessageHttpAPI;
import com.lanvanor.energyring.net.impl.MyMessageAPIimpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IMessageListInterface;
import com.lanvanor.energyring.frag.PersonalCenterMyMessageCategoryFragment;

import java.util.Collections;
import java.util.Comparator;

public class MessageCenterPresenter extends MyBasePresenter<IMessageListInterface>
{

    MyMessageHttpAPI msgHttp = new MyMessageAPIimpl();
    /**
     * Fixed at construction; it decides both the route in getMessageList and the type string in
     * getNormalMessage.
     */
    private int      whichType;

    public MessageCenterPresenter(int whichType)
    {
        this.whichType = whichType;
    }

    public void getMessageList(int userId)
    {
        // Activity and notification share one loader and differ only in the type string picked
        // there.
        switch (whichType) {
            case PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_ACTIVITY:
            case PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_NOTIFICATION:
                getNormalMessage(userId);
                break;
            case PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_PRIVATE:
                getMyMessage(userId);
                break;
            default:
                LogUtil.e("MessageCenterPresenter.getMessageList类","找不到相关方法whichType："+whichType);
                break;
        }
    }

    public void getNormalMessage(int userId)
    {

        if (isViewAttached())
        {
            getView().showLoading();
        }
        // Only MESSAGE_TYPE_NOTIFICATION maps to "通知"; every other whichType sends "活动", including
        // a value getMessageList would not route if getNormalMessage is called directly.
        String type = "";
        if (whichType==PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_NOTIFICATION)
        {
            type = "通知";
        }
        else {
            type = "活动";
        }
        msgHttp.getMessage(userId,type, new HttpCallback()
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
                    MessageCenterListEntity entityList = ParseJson.fromJson(data, MessageCenterListEntity.class);
                    if (entityList.isSuccess())
                    {
                        // 按通知时间倒序排序
                        NotifyComparator notifyCompar = new NotifyComparator();
                        // Sorts the parsed list in place, then hands the whole entity to the view.
                        Collections.sort(entityList.getData(), notifyCompar);
                        if (isViewAttached())
                        {
                            getView().getMessageEntityList(entityList);
                        }
                    }
                }
            }
        });
    }

    public void getMyMessage(int userId)
    {
        if (isViewAttached())
        {
            getView().showLoading();
        }
        msgHttp.getMyMessage(userId, new HttpCallback()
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
                    MyMessageCenterListEntity myList = ParseJson.fromJson(data, MyMessageCenterListEntity.class);
                    if (myList.isSuccess())
                    {
                        MyMessageComparator messageCompar = new MyMessageComparator();
                        // Sorts with the private-message comparator, which orders by
                        // getMessageTime instead of getNotifyTime.
                        Collections.sort(myList.getData(),messageCompar);
                        if (isViewAttached())
                        {
                            getView().getMyMessageEntityList(myList);
                        }
                    }
                }
            }
        });
    }

    /**
     * A raw Comparator, so compare receives Objects and casts them to the notification entity.
     * Comparing entity2 to entity1 reverses compareTo: if entity1's time orders before entity2's,
     * the result is positive and entity1 sorts after entity2.
     */
    public class NotifyComparator implements Comparator
    {

        @Override
        public int compare(Object lhs,
                           Object rhs)
        {
            MessageCenterListEntity.MessageCenterEntity entity1 = (MessageCenterListEntity.MessageCenterEntity) lhs;
            MessageCenterListEntity.MessageCenterEntity entity2 = (MessageCenterListEntity.MessageCenterEntity) rhs;
            return entity2.getNotifyTime().compareTo(entity1.getNotifyTime());
        }
    }

    /**
     * Applies the same argument reversal to private messages, keyed on getMessageTime.
     */
    public class MyMessageComparator implements Comparator
    {

        @Override
        public int compare(Object lhs,
                           Object rhs)
        {
            MyMessageCenterListEntity.MyMessageCenterEntity entity1 = (MyMessageCenterListEntity.MyMessageCenterEntity) lhs;
            MyMessageCenterListEntity.MyMessageCenterEntity entity2 = (MyMessageCenterListEntity.MyMessageCenterEntity) rhs;
            return entity2.getMessageTime().compareTo(entity1.getMessageTime());
        }
    }
}
