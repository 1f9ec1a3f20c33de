/*
 * Fetches the current user's points change records, and the detail of a single record, from the
 * server and passes each list to the view. Both methods show loading before the request and
 * dismiss it on every response. They then route the result to list delivery, msgError or httpError
 * depending on the status code and the body's success flag.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.IntergalChangeRecordBaseEntity;
import com.lanvanor.energyring.entities.IntergalChangeRecordDetialBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.PersonnalIntegralShopcityHttpAPI;
import com.lanvanor.energyring.net.impl.PersonnalIntegraIShopcityHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IUserChangeRecordInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

/*
*
* 个人积分模块。
* */
public class UserChangeRecordPresenter extends MyBasePresenter<IUserChangeRecordInterface> {
    /**
     * HTTP client that serves both the change-record list and the record-detail requests.
     */
    private PersonnalIntegralShopcityHttpAPI api = new PersonnalIntegraIShopcityHttpAPIImpl();

    //获取网络数据
    public void getUserChangeData(){
        if (isViewAttached())
            getView().showLoading();
        // When no user is stored in the session, -1 is sent as the id and the request still goes
        // out; how the server answers is left to it.
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();

        api.getChangeRecord((userInfo==null? -1:userInfo.getUse_id()), new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                // Dismissing before the status check keeps the indicator from staying up after a
                // failed response.
                if(isViewAttached())
                    getView().dismissLoading();
                if(code==200){
                    // Calling toString on the String body returns the same text.
                    final IntergalChangeRecordBaseEntity baseEntity = ParseJson.fromJson(json.toString(),IntergalChangeRecordBaseEntity.class);

                      // Only a successful body reaches dealUerlist; failures go to msgError with
                      // the parsed entity.
                      if(baseEntity.isSuccess()){
                          List<IntergalChangeRecordBaseEntity.ChangeRecordEntity> entityList = baseEntity.getData();
                          if(isViewAttached())
                              getView().dealUerlist(entityList);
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

    //获取网络数据
    public void getUserChangeDetailData(int recordId){
        if (isViewAttached())
            getView().showLoading();
        // recordId is forwarded unchanged, with no session lookup, so this call works without a
        // logged-in user.
        api.getChangeRecordDetail(recordId, new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if(isViewAttached())
                    getView().dismissLoading();
                if(code==200){
                    IntergalChangeRecordDetialBaseEntity baseEntity=ParseJson.fromJson(json,IntergalChangeRecordDetialBaseEntity.class);
                    // Same routing as the record list, but the detail entries go to
                    // dealUerDetailList.
                    if(baseEntity.isSuccess()){
                        List<IntergalChangeRecordDetialBaseEntity.ChangeRecordDetailEntity> detailentity = baseEntity.getData();
                        if(isViewAttached())
                            getView().dealUerDetailList(detailentity);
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
