/*
 * Fetches the points ranking list page by page, and the current user's points total. Ranking
 * requests are capped at page 10. A higher page gets an empty list at once, with no network call.
 * On page 10, a full ten-entry page is cut to nine. For example, if every page holds ten entries,
 * pages 1 to 10 deliver 90 + 9 = 99 entries. GetJinfenCount sends the session user id, or -1, and
 * passes the whole parsed entity to the view.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.CheckMyIntegalBaseEntity;
import com.lanvanor.energyring.entities.PersoonalMyIntegralRankBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.PersonnalIntegralShopcityHttpAPI;
import com.lanvanor.energyring.net.impl.PersonnalIntegraIShopcityHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IMyIntegralRankInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.util.ArrayList;
import java.util.List;

public class PersonalMyIntegralRankPresenter extends MyBasePresenter<IMyIntegralRankInterface> {
    
    /**
     * A shared instance of the points-shop API implementation, used by both methods here.
     */
    private PersonnalIntegralShopcityHttpAPI api = new PersonnalIntegraIShopcityHttpAPIImpl();
    
    public void getMyIntegralRank(final int page) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // Only the upper bound is checked, so page 0 or a negative page still goes to the server.
        if (page<=10){
            api.getIntegralListForm(page,new HttpCallback() {
                @Override
                public void onResponse(int httpCode, String json) {
                    if (isViewAttached()) {
                        getView().dismissLoading();
                    }
                    if (httpCode == 200) {
                        PersoonalMyIntegralRankBaseEntity entity = ParseJson.fromJson(json, PersoonalMyIntegralRankBaseEntity.class);
                        if (entity.isSuccess()) {
                            List<PersoonalMyIntegralRankBaseEntity.PersoonalMyIntegralRankEntity> data = entity.getData();
                            if (isViewAttached()) {
                                // This trim happens only for page 10 with exactly ten entries. A
                                // page 10 of, say, seven entries is delivered unchanged.
                                if(page==10&&data.size()==10){
                                    // Removing index 9 drops the tenth entry, leaving indexes 0 to
                                    // 8.
                                    data.remove(9);
                                }
                                getView().receiveMyIntegalRank(data);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().msgError(entity);
                            }
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().httpError();
                        }
                    }
                }
            });
        }else{
            if (isViewAttached()) {
                // Pages past 10 go through the same receiveMyIntegalRank callback as real data,
                // but with a new empty list.
                List<PersoonalMyIntegralRankBaseEntity.PersoonalMyIntegralRankEntity> data = new ArrayList<PersoonalMyIntegralRankBaseEntity.PersoonalMyIntegralRankEntity>();
                getView().receiveMyIntegalRank(data);
            }
        }
    }
    public void GetJinfenCount() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // The id falls back to -1 when the session has no user info. A successful response hands
        // the whole entity, not just its data, to MyIntegalRank.
        api.GetJinfenCount(userInfo == null ? -1 : userInfo.getUse_id(),new HttpCallback() {
                @Override
                public void onResponse(int httpCode, String json) {
                    if (httpCode == 200) {
                        CheckMyIntegalBaseEntity entity = ParseJson.fromJson(json, CheckMyIntegalBaseEntity.class);
                        if (entity.isSuccess()) {
                            if (isViewAttached()) {
                                getView().MyIntegalRank(entity);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().msgError(entity);
                            }
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().httpError();
                        }
                    }
                }
            });
    }
}
