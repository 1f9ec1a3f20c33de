/*
 * Loads, shows, caches and deletes energy ring articles for the personal center. List and detail
 * requests go through the article HTTP API, and deletion goes through the member HTTP API. Each
 * callback reports to the attached view the same way: a 200 with a success flag delivers data, a
 * 200 without it goes to msgError, and any other status goes to httpError. Article details fetched
 * from the server are written to the local store in databaseAPI, which this class uses but does
 * not declare. loadLocalArticle reads them back by id.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;

import com.alibaba.fastjson.JSONObject;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.ArticleHttpAPI;
import com.lanvanor.energyring.net.MemberHttpAPI;
import com.lanvanor.energyring.net.impl.ArticleHttpAPIImpl;
import com.lanvanor.energyring.net.impl.MemberHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IMyEnergyInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

public class PersonalCenterMyEnergyRingPresenter extends EnergyRingZanCaiPingPresenter<IMyEnergyInterface> {

    /**
     * Fixed page size sent with every list request; the caller only chooses the page index.
     */
    private static final int DEFAULT_ONE_PAGE_SIZE = 5;
    private ArticleHttpAPI api;
    private MemberHttpAPI memberHttpAPI;

    public PersonalCenterMyEnergyRingPresenter() {
        api = new ArticleHttpAPIImpl();
        memberHttpAPI = new MemberHttpAPIImpl();
    }

    /**
     * 获取能量环文章
     *
     * @param pageIndex
     */
    public void getArticleListByUserFromServer(int userId, int pageIndex) {
        // Loading is shown before the request and dismissed first in the callback, before the
        // response code is examined, so every response path closes the indicator.
        if (isViewAttached()) {
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // A logged-out session sends an empty token rather than stopping, so the articles of the
        // given user can still be requested.
        api.getArticleListByUser(userId, userInfo == null ? "" : userInfo.getToken(), pageIndex, DEFAULT_ONE_PAGE_SIZE, new HttpCallback() {
            @Override
            public void onResponse(int responseCode, String json) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                }
                if (responseCode == 200) {
                    EnergyRingArticleListBaseEntity baseEntity = ParseJson.fromJson(json, EnergyRingArticleListBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity> energyRingArticles = baseEntity.getData();
                        if (isViewAttached()) {
                            getView().onReceiveEnergyRingData(energyRingArticles);
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().msgError(baseEntity);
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

    /**
     * 获取能量环文章
     *
     * @param pageIndex
     */
    public void getArticleListByUserFromServer(int pageIndex) {
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // When logged out, the user id becomes -1 and the request still goes out. Otherwise the
        // session user's own articles are listed.
        int userId = userInfo == null ? -1 : userInfo.getUse_id();
        getArticleListByUserFromServer(userId, pageIndex);
    }

    /**
     * 获取文章详情并写入数据库
     *
     * @param articleId
     */
    public void getArticleDetailById(int articleId) {
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // Unlike the list request, no loading indicator is shown here. A missing session sends
        // user id -1 and an empty token.
        api.getArticleDetailById(articleId, userInfo == null ? -1 : userInfo.getUse_id(),
                userInfo == null ? "" : userInfo.getToken(), new HttpCallback() {
                    @Override
                    public void onResponse(int responseCode, String json) {
                        if (responseCode == 200) {
                            BaseEntity articleDetailBaseEntity = ParseJson.fromJson(json, BaseEntity.class);
                            if (articleDetailBaseEntity.isSuccess()) {
                                // The body is parsed twice. First it is read as BaseEntity for the
                                // success flag; then the raw JSON is reopened with fastjson and
                                // only its "Data" field is parsed into an article entity.
                                EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity data = ParseJson.fromJson(JSONObject.parseObject(json).getString("Data"), EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.class);
                                // The article is saved before the view is notified, so once
                                // fetched it is available to loadLocalArticle by its id even if
                                // the view has since detached.
                                databaseAPI.saveItem(data);
                                if (isViewAttached()) {
                                    getView().onLoadEnergyRingArticleDetail(data);
                                }
                            } else {
                                if (isViewAttached()) {
                                    getView().msgError(articleDetailBaseEntity);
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

    /**
     * 删除我的能量环文章
     *
     * @param energyRingArticleListEntity
     */
    public void deleteMyEnergyArticle(final EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity energyRingArticleListEntity) {
        final UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        // Deletion needs the session's id and token, so missing user info asks the view to log in
        // and sends nothing.
        if (null == userInfo) {
            if (isViewAttached()) {
                getView().needLogin();
            }
            return;
        }
        if (isViewAttached()) {
            getView().showLoading();
        }
        memberHttpAPI.deleteArticle(userInfo.getUse_id(), userInfo.getToken(), 1, energyRingArticleListEntity.getArtId(), new HttpCallback() {
            @Override
            public void onResponse(int responseCode, String json) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                }
                if (responseCode == 200) {
                    BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        if (isViewAttached()) {
                            // The view gets back the same entity it asked to delete, not anything
                            // from the response, so it can remove that item from its list.
                            getView().onDeleteArticleSuccess(energyRingArticleListEntity);
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().msgError(baseEntity);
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

    /**
     * 加载本地文章
     *
     * @param articleId
     */
    public void loadLocalArticle(int articleId) {
        // The stored article goes to the same view callback as a server-loaded detail, so the view
        // treats both sources alike. No loading state or error path is involved here.
        databaseAPI.loadArticleListByPrimaryKey(articleId, new DataListener<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity>() {
            @Override
            public void onComplete(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity result) {
                if (isViewAttached()) {
                    getView().onLoadEnergyRingArticleDetail(result);
                }
            }
        });
    }
}
