/*
 * Drives the detail page of one PK arena post: its HTML address, its data from the server, cached
 * copies of the post and its comment tree, posting comments and toggling likes. Server results for
 * the post and for a new comment are both saved to the post and comment tables in one transaction
 * before the view is told. A later loadPkAdvanceDetailFromDatabase or
 * loadParentCommentFromDatabase therefore reads what the server last returned. Comments load in
 * two levels: first the parent list, then each parent's children, which are attached to the parent
 * object. Actions that need an account check LoginSession first and ask the view to log in
 * instead.
 */
package com.lanvanor.energyring.presenter;

import android.text.TextUtils;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.database.PkAdvanceCommentDatabaseAPI;
import com.lanvanor.energyring.database.PkAdvanceDetailDatabaseAPI;
import com.lanvanor.energyring.database.helper.DatabaseManager;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.DataIsIntBaseEntity;
import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.PkHttpAPI;
import com.lanvanor.energyring.net.impl.PkHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IPkAdvanceDetailInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.util.UrlParse;

import java.util.List;

/**
 * 功能：PK 擂台-擂台详情-通告
 */
public class PkAdvanceDetailPresenter extends MyBasePresenter<IPkAdvanceDetailInterface> {

    /**
     * Shared by all requests here; each callback gets the HTTP status and the raw JSON.
     */
    private PkHttpAPI api = new PkHttpAPIImpl();


    /**
     * Both database models are created in the constructor, so they exist before any load or save
     * runs.
     */
    private PkAdvanceDetailDatabaseAPI detailDatabaseAPI;
    private PkAdvanceCommentDatabaseAPI commentDatabaseAPI;

    public PkAdvanceDetailPresenter(){
        detailDatabaseAPI = DbFactory.createPkAdvanceDetailModel();
        commentDatabaseAPI = DbFactory.createPkAdvanceCommentModel();
    }


    /**
     * 获取HTML 地址，以用来静态化
     */
    public String getHTMLDetailUrl(int postId) {
        // Delegates to the API for the address; nothing here touches the view or the database.
        return api.getPkAdvanceDetailHtmlUrl(postId);
    }


    /**
     * 获取PK 擂台-擂台详情-通告的数据
     */
    public void getPkAdvanceDetailFromServer(int postId) {
        // Reading a post does not require login: with no stored user, the request goes out with id
        // -1 and an empty token instead of returning early.
        UserInfoBaseEntity.UserInfo entity = LoginSession.getSession().getUserInfo();
        api.getPkAdvanceDetail(postId, entity == null ? -1 : entity.getUse_id(),
                entity == null ? "" : entity.getToken(),
                new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (code == 200) {
                            PkAdvanceDetailBaseEntity baseEntity = ParseJson.fromJson(json, PkAdvanceDetailBaseEntity.class);
                            if (baseEntity.isSuccess()) {
                                // The post and its comments are written in one transaction so both
                                // commit together, and they are written before the view is
                                // notified.
                                DatabaseManager.beginTransaction();
                                detailDatabaseAPI.saveItem(baseEntity.getData());
                                commentDatabaseAPI.saveItems(baseEntity.getData().getCommentOfPost());
                                DatabaseManager.setTransactionSuccess();
                                DatabaseManager.endTransaction();

                                if (isViewAttached()) getView().onGetPkAdvanceDetailFromServer(baseEntity.getData());
                            } else {
                                if (isViewAttached()) getView().msgError(baseEntity);
                            }
                        } else {
                            if (isViewAttached()) getView().httpError();
                        }
                    }
                });
    }

    /**
     * 从数据库加载PK 擂台详情页
     */
    public void loadPkAdvanceDetailFromDatabase(int postId) {
        detailDatabaseAPI.loadPkAdvanceDetailByPostId(postId, new DataListener<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity>>() {
            @Override
            public void onComplete(List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity> result) {
                // An empty result means the post is not cached; the view is left untouched rather
                // than given a missing entry, and only the first row is used.
                if (!result.isEmpty()) {
                    if (isViewAttached()) getView().onLoadPkAdvanceDetailFromDatabase(result.get(0));
                }
            }
        });
    }

    /**
     * 从本地数据库中加载父评论列表
     */
    public void loadParentCommentFromDatabase(int postId) {
        commentDatabaseAPI.loadCurrentArticlesParentComment(postId, new DataListener<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment>>() {
            @Override
            public void onComplete(final List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> result) {

                // Each parent starts its own child query, and these results come back through
                // onLoadChildCommentListFromDatabase. Whether they arrive before or after the view
                // receives the parent list depends on the database model.
                for(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment comment : result) {
                    //读取子评论
                    loadChildCommentFromDatabase(comment);
                }

                if (isViewAttached()) getView().onLoadParentCommentListFromDatabase(result);
            }
        });
    }

    /**
     * 从本地数据库中加载子评论
     */
    private void loadChildCommentFromDatabase(final PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment parentComment) {
        commentDatabaseAPI.loadCurrentArticlesChildComment(parentComment.getCommId(), new DataListener<List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment>>() {
            @Override
            public void onComplete(List<PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity.Comment> result) {
                // The children are also set on the parent object, which is the same object held in
                // the list already passed to the view, so that list shows them too.
                parentComment.setChildCommentList(result);
                if (isViewAttached())
                    getView().onLoadChildCommentListFromDatabase(parentComment, result);
            }
        });
    }

    /**
     * 发表评论
     */
    public void postComment(int postId, int pId, String content) {
        // Login is checked before content, so a guest gets the login prompt even when the input is
        // empty.
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached()) getView().needLogin();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            if (isViewAttached()) getView().onCommentInputIsEmpty();
            return;
        }
        // The empty check runs on the raw text; only non-empty text is converted by UrlParse
        // before sending.
        content = UrlParse.parse2URL(content);
        // The response carries the whole post with its comments, so it is cached and shown the
        // same way as in getPkAdvanceDetailFromServer.
        api.pkAdvancePostComment(postId, pId, content, LoginSession.getSession().getUserInfo().getUse_id(),
                LoginSession.getSession().getUserInfo().getToken(),
                new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (code == 200) {
                            PkAdvanceDetailBaseEntity baseEntity = ParseJson.fromJson(json, PkAdvanceDetailBaseEntity.class);
                            if (baseEntity.isSuccess()) {
                                DatabaseManager.beginTransaction();
                                detailDatabaseAPI.saveItem(baseEntity.getData());
                                commentDatabaseAPI.saveItems(baseEntity.getData().getCommentOfPost());
                                DatabaseManager.setTransactionSuccess();
                                DatabaseManager.endTransaction();

                                if (isViewAttached()) getView().onGetPkAdvanceDetailFromServer(baseEntity.getData());
                            } else {
                                if (isViewAttached()) getView().msgError(baseEntity);
                            }
                        } else {
                            if (isViewAttached()) getView().httpError();
                        }
                    }
                });
    }

    /**
     * 点赞
     */
    public void postZan(int postId) {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached()) getView().needLogin();
            return;
        }
        api.pkAdvancePostZanUrl(1, postId, LoginSession.getSession().getUserInfo().getUse_id(),
                LoginSession.getSession().getUserInfo().getToken(),
                new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (code == 200) {
                            DataIsIntBaseEntity baseEntity = ParseJson.fromJson(json, DataIsIntBaseEntity.class);
                            // Nothing is written to the database for a like; the result goes only
                            // to the view, as success or as a message error.
                            if (isViewAttached()) {
                                // 点赞成功 true, 取消点赞，为false

                                if (baseEntity.isSuccess())
                                    getView().onZanSuccess(baseEntity.getData() > 0); // > 0 true，= 0 false
                                else
                                    getView().msgError(baseEntity);

                            }
                        } else {
                            // Any status other than 200 is reported as an HTTP error without
                            // parsing the body.
                            if (isViewAttached()) getView().httpError();
                        }
                    }
                });
    }
}
