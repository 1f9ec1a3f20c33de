/*
 * Handles commenting on, liking and disliking an article. Each public method first checks the
 * login session, and for comments also checks that the text is not empty. When a check fails it
 * tells the attached view and returns early; otherwise it sends the request with the session's
 * user id and token. A 200 response is parsed into a BaseEntity whose success flag picks either
 * the view's success callback or msgError, and any other status goes to httpError. A successful
 * comment response is also parsed as article detail and written to the article and comment tables.
 * Every view call is guarded by isViewAttached because the view may be gone when the response
 * arrives.
 */
package com.lanvanor.energyring.presenter;

import android.text.TextUtils;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvanor.energyring.database.EnergyRingArticleCommentDatabaseAPI;
import com.lanvanor.energyring.database.EnergyRingArticleListDatabaseAPI;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;
import com.lanvanor.energyring.net.ArticleHttpAPI;
import com.lanvanor.energyring.net.impl.ArticleHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IEnergyRingArticleZanCaiPingInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.util.UrlParse;

public class EnergyRingZanCaiPingPresenter<T extends IEnergyRingArticleZanCaiPingInterface> extends MyBasePresenter<T>
{
    /**
     * The network API and both local tables are created per presenter instance and are protected,
     * so subclasses share them.
     */
    protected ArticleHttpAPI api = new ArticleHttpAPIImpl();
    protected EnergyRingArticleListDatabaseAPI databaseAPI = DbFactory.createEnergyRingArticleListModel();
    protected EnergyRingArticleCommentDatabaseAPI commentDatabaseAPI = DbFactory
            .createEnergyRingArticleCommentModel();

    /**
     * Reads the "Data" object of a response, maps it to an article entity, and stores both the
     * article and its comment list before returning the entity; sendComment uses it to keep the
     * local copy of the commented article in step.
     */
    protected EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity parseArticleDetail(String json)
    {
        // 解析
        JSONObject obj = JSONObject.parseObject(json);
        String dataJsonString = obj.getString("Data");
        EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity entity =
                ParseJson.fromJson(dataJsonString, EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.class);
        // 存储到数据库
        databaseAPI.saveItem(entity);
        // Runs after saveItem and takes the comment list carried inside the entity just parsed.
        commentDatabaseAPI.saveItems(entity.getCommentList());
        return entity;
    }

    /**
     * 发表评论
     *
     * @param Id
     * @param pId
     * @param content
     */
    public void sendComment(
            int Id,
            int pId,
            String content)
    {
        // Login is checked before content, so a logged-out user with empty text gets needLogin,
        // not commentContentIsEmpty.
        if (!LoginSession.getSession().isLogin())
        {
            if (isViewAttached())
            {
                getView().needLogin();
            }
            return;
        }
        if (TextUtils.isEmpty(content))
        {
            if (isViewAttached())
            {
                getView().commentContentIsEmpty();
            }
            return;
        }
        // The text goes through UrlParse.parse2URL before sending, and the user id and token are
        // read from the current session at call time.
        api.articleAddComment(Id, pId, UrlParse.parse2URL(content), LoginSession.getSession().getUserInfo().getUse_id(),
                LoginSession.getSession().getUserInfo().getToken(), new HttpCallback()
                {
                    @Override
                    public void onResponse(int code,
                                           String response)
                    {
                        if (code == 200)
                        {
                            BaseEntity entity = ParseJson.fromJson(response, BaseEntity.class);
                            // The same response text is parsed twice: here as a BaseEntity for its
                            // success flag, and again in parseArticleDetail for its Data payload.
                            if (entity.isSuccess())
                            {
                                // 直接存数据库
                                parseArticleDetail(response);
                                if (isViewAttached())
                                {
                                    getView().commentAddSuccess();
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

    /**
     * 赞|踩
     *
     * @param article
     * @param zanOrCai
     *            1是赞，2是踩
     */
    public void articleLikeOrDislike(
            EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity article,
            int zanOrCai)
    {
        // 判断是否登录
        if (!LoginSession.getSession().isLogin())
        {
            if (isViewAttached())
            {
                getView().needLogin();
            }
            return;
        }
        // 判断是否赞过
        if (article.isZan() && zanOrCai == 2)
        {
            if (isViewAttached())
            {
                getView().haveAlreadyZan();
            }
            return;
        }
        // 判断是否踩过
        if (article.isCai() && zanOrCai == 1)
        {
            if (isViewAttached())
            {
                getView().haveAlreadyCai();
            }
            return;
        }
        // addOrCancel is 1 when the chosen action is already set on the article and 0 otherwise.
        // For example, a liked article with zanOrCai 1 sends 1, and an article not yet disliked
        // with zanOrCai 2 sends 0.
        int addOrCancel = 0;
        if (zanOrCai == 1)
        {
            addOrCancel = article.isZan() ? 1 : 0;
        }
        else
        {
            addOrCancel = article.isCai() ? 1 : 0;
        }
        api.articleLikeOrDislike(article.getArtId(), addOrCancel, zanOrCai, LoginSession.getSession().getUserInfo()
                .getUse_id(), LoginSession.getSession().getUserInfo().getToken(), new HttpCallback()
        {
            @Override
            public void onResponse(int code,
                                   String response)
            {
                if (code == 200)
                {
                    BaseEntity entity = ParseJson.fromJson(response, BaseEntity.class);
                    // Unlike sendComment, success here writes nothing locally, and the article's
                    // isZan and isCai values are not changed by this presenter.
                    if (entity.isSuccess())
                    {
                        if (isViewAttached())
                        {
                            getView().onZanOrCaiSuccess();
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
