/*
 * Gives the award-detail view the HTML detail address for an activity id, returning whatever
 * HtmlHttpAPI produces synchronously, with no callback and no view interaction.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.net.HtmlHttpAPI;
import com.lanvanor.energyring.net.impl.HtmlHttpAPIImpl;
import com.lanvanor.energyring.presenter.interfaces.IPkAdvanceAwardDetailInterface;

public class PKAdvanceAwardDetailPresenter extends MyBasePresenter<IPkAdvanceAwardDetailInterface> {

    private HtmlHttpAPI api = new HtmlHttpAPIImpl();

    /**
     * The caller gets the string directly and must load it itself.
     */
    public String getPKAdvanceAwardHtmlDetailUrl(int actId) {
        return api.getPKAdvanceAwardHtmlDetailUrl(actId);
    }
}
