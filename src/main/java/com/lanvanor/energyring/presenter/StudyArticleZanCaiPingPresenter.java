/*
 * Handles likes, dislikes and comments on a study article and keeps the stored article's counts in
 * step. articleLikeOrDislike and sendComment check the login and send their request. On success
 * they call notifyArticleZanCaiPingCount, which fetches the current counts as a comma-separated
 * string. parseCaiZanPingCountAndSave then writes those counts into the stored article and passes
 * it to the view. loadZanCaiCommentCountFromDatabase shows the stored counts without any request.
 * The type parameter T admits wider view interfaces, and api and databaseAPI are protected, so
 * subclasses can reach them.
 */
package com.lanvanor.energyring.presenter;

import android.text.TextUtils;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.database.StudyListDatabaseAPI;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.DataIsStringBaseEntity;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.lanvanor.energyring.net.StudyHttpAPI;
import com.lanvanor.energyring.net.impl.StudyAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IStudyArticleZanCaiPingInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.util.UrlParse;

import java.util.List;

public class StudyArticleZanCaiPingPresenter<T extends IStudyArticleZanCaiPingInterface> extends MyBasePresenter<T> {

    protected StudyHttpAPI api;
    protected StudyListDatabaseAPI databaseAPI;

    /**
     * One HTTP client and one study-list database model serve every call this presenter makes.
     */
    public StudyArticleZanCaiPingPresenter() {
        api = new StudyAPIImpl();
        databaseAPI = DbFactory.createStudyListModel();
    }

    /**
     * 赞/踩Article
     *
     * @param article
     * @param zanOrCai
     */
    public void articleLikeOrDislike(final StudyListBaseEntity.StudyListEntity article, final int zanOrCai) {
        // A null article is ignored with no callback. The checks run in this order: login, then an
        // existing like with zanOrCai 2, then an existing dislike with zanOrCai 1. The request is
        // sent, with zanOrCai unchanged, only if none of these applies.
        if (article != null) {
            if (!LoginSession.getSession().isLogin()) {
                if (isViewAttached())
                    getView().needLogin();
            } else if (article.isZan() && (zanOrCai == 2)) {
                if (isViewAttached())
                    getView().haveAlreadyZan();
            } else if (article.isCai() && (zanOrCai == 1)) {
                if (isViewAttached())
                    getView().haveAlreadyCai();
            } else {
                api.studyArticleZanOrCai(zanOrCai, article.getId(),
                        LoginSession.getSession().getUserInfo().getUse_id(),
                        LoginSession.getSession().getUserInfo().getToken(),
                        new HttpCallback() {
                            @Override
                            public void onResponse(int code, String json) {
                                if (code == 200) {
                                    BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                                    if (baseEntity.isSuccess()) {
                                        if (isViewAttached()) {
                                            getView().onZanOrCaiSuccess();
                                            //更新数据
                                            notifyArticleZanCaiPingCount(article.getId());
                                        }
                                    } else if (isViewAttached()) {
                                        getView().msgError(baseEntity);
                                    }
                                } else {
                                    if (isViewAttached())
                                        getView().httpError();
                                }
                            }
                        });
            }
        }
    }

    /**
     * 通知Article评论/赞/踩数量
     *
     * @param studyId
     */
    public void notifyArticleZanCaiPingCount(final int studyId) {
        // Reads the user id from the session without its own login check. Both callers in this
        // class reach it only after a login check has passed.
        api.studyArticleZanCaiCount(LoginSession.getSession().getUserInfo().getUse_id(), studyId, new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    DataIsStringBaseEntity baseEntity = ParseJson.fromJson(json, DataIsStringBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        // The save step runs with or without an attached view. Only its final view
                        // call is guarded.
                        parseCaiZanPingCountAndSave(studyId, baseEntity.getData());
                    } else {
                        if (isViewAttached())
                            getView().msgError(baseEntity);
                    }
                } else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });
    }

    /**
     * 解析赞/踩/评论数量并保存
     *
     * @param aimId
     * @param data
     */
    private void parseCaiZanPingCountAndSave(int aimId, final String data) {
        databaseAPI.loadStudyDetailById(aimId, new DataListener<List<StudyListBaseEntity.StudyListEntity>>() {
            @Override
            public void onComplete(List<StudyListBaseEntity.StudyListEntity> studyListBaseEntities) {
                // If no stored article has this id, nothing is changed or shown. If several match,
                // only the first is updated.
                if (!studyListBaseEntities.isEmpty()) {
                    StudyListBaseEntity.StudyListEntity entity = studyListBaseEntities.get(0);
                    // The fields are positional: "12,3,5,1,0" sets good 12, bad 3, comments 5,
                    // isGood 1 and isBad 0. A shorter string such as "12,3" sets only the first
                    // two values and leaves the rest as stored. Fields after the fifth are
                    // ignored, and a non-numeric field makes Integer.parseInt throw
                    // NumberFormatException.
                    String[] splitData = data.split(",");
                    for (int i = 0; i < splitData.length; i++) {
                        switch (i) {
                            case 0:
                                entity.setGoodCount(Integer.parseInt(splitData[0]));
                                break;
                            case 1:
                                entity.setBadCount(Integer.parseInt(splitData[1]));
                                break;
                            case 2:
                                entity.setCommentCount(Integer.parseInt(splitData[2]));
                                break;
                            case 3:
                                entity.setIsGood(Integer.parseInt(splitData[3]));
                                break;
                            case 4:
                                entity.setIsBad(Integer.parseInt(splitData[4]));
                                break;
                            default:
                                break;
                        }
                    }
                    // The updated entity is saved whether or not a view is attached. The view is
                    // told afterwards, with the same entity.
                    databaseAPI.saveItem(entity);
                    if (isViewAttached())
                        getView().onNotifyZanCaiCountSuccess(entity);
                }
            }
        });
    }


    /**
     * 添加评论
     *
     * @param aimId
     * @param rCommentId
     * @param content
     */
    public void sendComment(final int aimId, int rCommentId, String content) {
        // The checks run in this order: login, then empty content. TextUtils.isEmpty catches only
        // null and zero-length text, so whitespace-only text is still sent.
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached())
                getView().needLogin();
        } else if (TextUtils.isEmpty(content)) {
            if (isViewAttached())
                getView().commentContentIsEmpty();
        } else {
            // The content passes through UrlParse.parse2URL before it is sent. aimId is final
            // because the callback reuses it to refresh the counts.
            api.studyArticleCommentAdd(LoginSession.getSession().getUserInfo().getUse_id(), aimId, rCommentId,
                    UrlParse.parse2URL(content),
                    new HttpCallback() {
                        @Override
                        public void onResponse(int code, String json) {
                            if (code == 200) {
                                BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                                if (baseEntity.isSuccess()) {
                                    if (isViewAttached())
                                        getView().commentAddSuccess();
                                    //更新数据
                                    notifyArticleZanCaiPingCount(aimId);
                                } else if (isViewAttached())
                                    getView().msgError(baseEntity);
                            } else {
                                if (isViewAttached())
                                    getView().httpError();
                            }
                        }
                    });
        }
    }

    /**
     * Shows the stored counts for aimId with no network call. Nothing happens if no article with
     * that id is stored.
     */
    public void loadZanCaiCommentCountFromDatabase(int aimId) {
        databaseAPI.loadStudyDetailById(aimId, new DataListener<List<StudyListBaseEntity.StudyListEntity>>() {
            @Override
            public void onComplete(List<StudyListBaseEntity.StudyListEntity> studyListBaseEntities) {
                if (!studyListBaseEntities.isEmpty()) {
                    if (isViewAttached())
                        getView().onNotifyZanCaiCountSuccess(studyListBaseEntities.get(0));
                }
            }
        });
    }
}
