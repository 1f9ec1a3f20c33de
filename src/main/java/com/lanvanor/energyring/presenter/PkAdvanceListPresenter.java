/*
 * Serves the PK arena lists (newest, ranking, followed, one user's own posts), and also posts
 * comments, loads a cached post detail and deletes a post. The constructor fixes which list an
 * instance serves, and getPkAdvanceListAndAward routes on that value. The followed list needs
 * login, the own and other-user lists go to getMyStagePKData, and the rest use the general list
 * request with that value as the list type. Comment results are saved to the same post and comment
 * tables the detail page reads, so that cache reflects the new comment.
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
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.PkAdvanceBaseEntity;
import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.MemberHttpAPI;
import com.lanvanor.energyring.net.PkHttpAPI;
import com.lanvanor.energyring.net.impl.MemberHttpAPIImpl;
import com.lanvanor.energyring.net.impl.PkHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IPkAdvanceListInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.util.UrlParse;

import java.util.List;

/**
 * 功能：PK 擂台-最新，榜单， 关注
 */
public class PkAdvanceListPresenter extends MyBasePresenter<IPkAdvanceListInterface> {

    /**
     * 最新
     */
    public static final int PK_ADVANCE_TYPE_NEWEST = 6;
    /**
     * 关注的
     */
    public static final int PK_ADVANCE_TYPE_ATTENTION = 7;

    /**
     * 排行榜
     */
    public static final int PK_ADVANCE_TYPE_RANK_LIST = 5;


    /**
     * 我的，自己的
     */
    public static final int PK_ADVANCE_TYPE_MINE = 8;
    /**
     * 别人的
     */
    public static final int PK_ADVANCE_TYPE_OTHERS = 9;

    public static final String PK_ADVANCE_TYPE = "PK_ADVANCE_TYPE";

    /**
     * Page size for the general list request only; the user post lists use their own size.
     */
    private static final int DEFAULT_ONE_PAGE_SIZE = 5; // 一屏可以容纳的List<PK Advance Entity>个数
    /**
     * One of the PK_ADVANCE_TYPE_* values, fixed at construction, used both to route requests and
     * as the list type sent to the server.
     */
    private int whichFragment;

    private PkHttpAPI api = new PkHttpAPIImpl();

    /**
     * Used here only to delete a post.
     */
    private MemberHttpAPI memberHttpAPI = new MemberHttpAPIImpl();

    /**
     * Same tables as the detail page, so details and comments cached from this list are shared
     * with it.
     */
    private PkAdvanceDetailDatabaseAPI detailDatabaseAPI;
    private PkAdvanceCommentDatabaseAPI commentDatabaseAPI;

    public PkAdvanceListPresenter(int whichFragment) {
        this.whichFragment = whichFragment;
        detailDatabaseAPI = DbFactory.createPkAdvanceDetailModel();
        commentDatabaseAPI = DbFactory.createPkAdvanceCommentModel();
    }

    /**
     * 获取PK 擂台列表
     */
    public void getPkAdvanceListAndAward(int userId, int page) {
        // Login is required only for the followed list. The mine and others lists are handed off
        // before any spinner is shown here, since getMyStagePKData shows its own.
        if (whichFragment == PK_ADVANCE_TYPE_ATTENTION && LoginSession.getSession().isLogin() == false) {
            if (isViewAttached())
                getView().needLogin();
            return;
        }
        // Example: an instance built with PK_ADVANCE_TYPE_MINE (8) ignores userId and loads the
        // logged-in user's posts, while one built with PK_ADVANCE_TYPE_OTHERS (9) loads the posts
        // of userId.
        if (whichFragment == PK_ADVANCE_TYPE_MINE) {
            getMyStagePKData(page);
            return;
        }
        if (whichFragment == PK_ADVANCE_TYPE_OTHERS) {
            getMyStagePKData(userId, page);
            return;
        }
        if (isViewAttached())
            getView().showLoading();

        // Only newest (6), ranking (5) and followed (7) reach this request, with whichFragment
        // sent as the list type and a page size of 5.
        api.getAdvancePkPostList(LoginSession.getSession().getUserInfo().getUse_id(),
                LoginSession.getSession().getUserInfo().getToken(),
                whichFragment, page, DEFAULT_ONE_PAGE_SIZE,
                new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (isViewAttached())
                            getView().dismissLoading();
                        if (code == 200) {
                            PkAdvanceBaseEntity baseEntity = ParseJson.fromJson(json, PkAdvanceBaseEntity.class);

                            // A body whose success flag is false is not passed to msgError here,
                            // so the view only sees the spinner close.
                            if (isViewAttached() && baseEntity.isSuccess()) {
                                getView().onGetPkAdvanceListAndAward(baseEntity.getData());
                            }
                        } else {
                            if (isViewAttached()) getView().httpError();
                        }
                    }
                });
    }


    /**
     * 发表评论
     */
    public void postComment(int postId, int pId, String content) {
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached()) getView().needLogin();
            return;
        }
        // Login is checked first, so a guest sees the login prompt even for empty input.
        if (TextUtils.isEmpty(content)) {
            if (isViewAttached()) getView().onCommentInputIsEmpty();
            return;
        }
        // The empty check ran on the raw text; only non-empty text is converted before sending.
        content = UrlParse.parse2URL(content);

        // Same request and caching as the detail page's comment posting; the view receives the
        // refreshed post through onGetPkAdvanceDetailFromServer.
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

                                if (isViewAttached())
                                    getView().onGetPkAdvanceDetailFromServer(baseEntity.getData());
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
     * 获取我的擂台
     */
    public void getMyStagePKData(int page) {
        // Delegates with the logged-in user's own id, so the mine list and the other-user list
        // share one request path.
        getMyStagePKData(LoginSession.getSession().getUserInfo().getUse_id(), page);
    }

    /**
     * 获取TA的擂台
     */
    public void getMyStagePKData(int userId, int page) {
        if (isViewAttached())
            getView().showLoading();
        // The token is taken from the session when a user exists; otherwise the request still goes
        // out with an empty token.
        UserInfoBaseEntity.UserInfo entity = LoginSession.getSession().getUserInfo();
        // This request asks for 10 items per page rather than DEFAULT_ONE_PAGE_SIZE.
        api.getmystagepk(userId, entity == null ? "" : entity.getToken(),
                page, 10,
                new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (isViewAttached())
                            getView().dismissLoading();
                        if (code == 200) {
                            PkAdvanceBaseEntity baseEntity = ParseJson.fromJson(json, PkAdvanceBaseEntity.class);

                            if (baseEntity.isSuccess()) {
                                // Both user-post lists report through the same callback as the
                                // general list, so the view handles every list type alike.
                                if (isViewAttached()) getView().onGetPkAdvanceListAndAward(baseEntity.getData());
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
                // An empty result means the post is not cached and the view is left untouched;
                // otherwise only the first row is used.
                if (!result.isEmpty()) {
                    if (isViewAttached()) getView().onLoadPkAdvanceDetailFromDatabase(result.get(0));
                }
            }
        });
    }


    /**
     * 删除擂台列表项
     */
    public void deleteMyPkAdvance(final PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity advanceEntity) {
        // User info is read before the login check but used only after the check passes.
        UserInfoBaseEntity.UserInfo entity = LoginSession.getSession().getUserInfo();
        if (!LoginSession.getSession().isLogin()) {
            if (isViewAttached()) getView().needLogin();
            return;
        }

        if (isViewAttached())
            getView().showLoading();

        // The entity itself is captured so the view can remove that exact item on success; the
        // list is not reloaded here.
        memberHttpAPI.deleteArticle(entity.getUse_id(), entity.getToken(), 2,
                advanceEntity.getPostId(), new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (isViewAttached())
                            getView().dismissLoading();
                        if (code == 200) {
                            BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                            if (baseEntity.isSuccess()) {
                                if (isViewAttached()) getView().onDeletePkAdvanceArticleSuccess(advanceEntity);
                            } else {
                                if (isViewAttached()) getView().msgError(baseEntity);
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
