/*
 * Sends a user's suggestion text and reports only the success flag of the reply to the view.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.net.IntegralGiveAdviceHttpAPI;
import com.lanvanor.energyring.net.impl.IntegralGiveAdviceHttpAPIimpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IIntegralGiveAdviceInterface;

public class IntegralGiveAdvicePresenter extends MyBasePresenter<IIntegralGiveAdviceInterface>
{

    IntegralGiveAdviceHttpAPI httpAPI = new IntegralGiveAdviceHttpAPIimpl();

    public void submitMySuggestion(int userId,
                                   String content)
    {
        // The status code is not examined: the body is parsed as a BaseEntity, and its success
        // flag is what the view receives if it is still attached.
        httpAPI.submitMySuggestion(userId, content, new HttpCallback()
        {
            @Override
            public void onResponse(int state,
                                   String data)
            {
                BaseEntity entity = ParseJson.fromJson(data, BaseEntity.class);
                if (isViewAttached())
                {
                    getView().submitMySuggestionBack(entity.isSuccess());
                }
            }
        });
    }
}
