/*
 * Builds the address of a notification's HTML detail page by appending its id as a query parameter
 * to a path under the URL base that comes from HttpAPI. The class also implements its own view
 * interface with empty bodies, so its error and loading callbacks do nothing.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.net.HttpAPI;
import com.lanvanor.energyring.presenter.interfaces.IMessageNotifyDetailInterface;

public class MessageNotifyDetailPresenter extends MyBasePresenter<IMessageNotifyDetailInterface> implements
        IMessageNotifyDetailInterface,
        HttpAPI
{
    /**
     * URL comes from the HttpAPI interface, and the full path is fixed once when the class loads.
     */
    private static String MESSAGE_NOTIFY_DETAIL_HTML_PAGE = URL + "/html/ActiveDetail.aspx";

    public String loadHtmlPage(int notifyId)
    {
        // For example, notifyId 7 gives the page path followed by "?id=7".
        return MESSAGE_NOTIFY_DETAIL_HTML_PAGE + "?id=" + notifyId;
    }

    @Override
    public void msgError(BaseEntity entity)
    {
    }

    @Override
    public void httpError()
    {
    }

    @Override
    public void showLoading()
    {
    }

    @Override
    public void dismissLoading()
    {
    }
}
