/*
 * Presents one article list kind, fixed at construction: it shows cached articles from the local
 * database, fetches pages from the server, caches each fetched page, and loads or refreshes single
 * articles. Each fetched page first triggers removal of cached rows older than three days, then
 * every article is merged with its stored row so flags set by other lists survive, and the list
 * goes to the view. Detail requests tag the article with the current kind and save it as well.
 * whichType drives both the server query and which flag gets set.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;

import com.alibaba.fastjson.JSONObject;
import com.lanvanor.energyring.database.EnergyRingArticleListDatabaseAPI;
import com.lanvanor.energyring.database.helper.DatabaseManager;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.ArticleHttpAPI;
import com.lanvanor.energyring.net.impl.ArticleHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IEnergyRingInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EnergyRingPresenter extends EnergyRingZanCaiPingPresenter<IEnergyRingInterface> {
    /**
     * Hides the api field that EnergyRingZanCaiPingPresenter provides, so every request in this
     * class goes through this ArticleHttpAPIImpl.
     */
    private ArticleHttpAPI api = new ArticleHttpAPIImpl();
    private EnergyRingArticleListDatabaseAPI databaseAPI = DbFactory.createEnergyRingArticleListModel();
    /**
     * One of the ENERGY_RING_TYPE_ constants; it is set only in the constructor and picks both the
     * server list and the database flag.
     */
    private int whichType;
    /**
     * Produces cutoff text as yyyy-MM-dd HH:mm:ss, a form SQLite's datetime() accepts.
     */
    private SimpleDateFormat simpleDateFormat;

    public static final int ENERGY_RING_TYPE_NEWEST = 1;
    public static final int ENERGY_RING_TYPE_HOTTEST = 2;
    public static final int ENERGY_RING_TYPE_CHOICE = 3;
    public static final int ENERGY_RING_TYPE_ATTENTION = 4;
    public static final int ENERGY_RING_TYPE_MINE = 5; //我的
    public static final int ENERGY_RING_TYPE_OTHERS = 6; //他人的
    public static final String ENERGY_RING_TYPE = "ENERGY_RING_TYPE";

    /**
     * Every server page request asks for five articles.
     */
    private static final int DEFAULT_ONE_PAGE_SIZE = 5;

    public EnergyRingPresenter(int type){
        whichType = type;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    /**
     * Shows cached articles of the current kind without any network call, through the same view
     * callback used for server data.
     */
    public void getLocalData(){
        databaseAPI.loadArticleListFromDatabaseByType(
                whichType,
                new DataListener<List<EnergyRingArticleListEntity>>() {
                    @Override
                    public void onComplete(List<EnergyRingArticleListEntity> result) {
                        if (isViewAttached()) {
                            getView().onReceiveEnergyRingData(result);
                        }
                    }
                });
    }

    /**
     * dismissLoading runs on every response, before the code is checked, so each showLoading here
     * is paired with it. currentPage goes to the server unchanged; logged-out users send -1 and an
     * empty token.
     */
    public void getArticleListFromServer(int currentPage){
        if (isViewAttached()) {
            getView().showLoading();
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        api.getArticleList(
                whichType, userInfo == null ? -1 : userInfo.getUse_id(),
                userInfo == null ? "" : userInfo.getToken(),
                currentPage, DEFAULT_ONE_PAGE_SIZE,
                new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (isViewAttached()) {
                            getView().dismissLoading();
                        }
                        if (code == 200) {
                            EnergyRingArticleListBaseEntity msg = ParseJson.fromJson(
                                    json, EnergyRingArticleListBaseEntity.class);
                            if (msg.isSuccess()) {
                                final List<EnergyRingArticleListEntity> data = msg.getData();
                                // Cleanup runs before saving, so the age check never sees rows
                                // this page is about to write.
                                deleteOutTimeArticleList();
                                saveArticleList(data);
                                if (isViewAttached()) {
                                    // This is the same list saveArticleList tagged, so its
                                    // entities may already carry the merged flags.
                                    getView().onReceiveEnergyRingData(msg.getData());
                                }
                            } else {
                                if (isViewAttached()) {
                                    getView().msgError(msg);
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
     * 根据本地数据库去动态更新
     * 保存本地最新一页的数据到数据库
     */
    private void saveArticleList(final List<EnergyRingArticleListEntity> data){
        DatabaseManager.beginTransaction(); //保证数据原子性，操作上全都成功或者全都失败
        // An empty page runs no lookups and commits an empty transaction.
        for (int i = 0; i < data.size(); i++) {
            //按id查询本地已保存的文章
            final EnergyRingArticleListEntity serverCurrentData = data.get(i);
            // The stored row, looked up by artId, supplies only the four flags; every other field
            // comes from the server copy.
            databaseAPI.loadArticleListByPrimaryKey(data.get(i).getArtId(), new DataListener<EnergyRingArticleListEntity>() {
                @Override
                public void onComplete(EnergyRingArticleListEntity result) {
                    //首先深度赋值下，不然有些字段服务断没有的
                    if (result != null) {
                        // Copying the flags keeps marks from other lists: an article stored as
                        // hottest and now fetched in the newest list is saved with both hottest
                        // and newest true.
                        serverCurrentData.setNewest(result.isNewest());
                        serverCurrentData.setHottest(result.isHottest());
                        serverCurrentData.setChoice(result.isChoice());
                        serverCurrentData.setAttention(result.isAttention());
                    }

                    //根据类型重新打标记
                    switch (whichType) {
                        //最新
                        case ENERGY_RING_TYPE_NEWEST:
                            serverCurrentData.setNewest(true);
                            break;
                        //最热
                        case ENERGY_RING_TYPE_HOTTEST:
                            serverCurrentData.setHottest(true);
                            break;
                        //精选
                        case ENERGY_RING_TYPE_CHOICE:
                            serverCurrentData.setChoice(true);
                            break;
                        //关注
                        case ENERGY_RING_TYPE_ATTENTION:
                            serverCurrentData.setAttention(true);
                            break;
                    }
                    // ENERGY_RING_TYPE_MINE and ENERGY_RING_TYPE_OTHERS match no case, so their
                    // articles keep only the flags copied from a stored row or parsed from the
                    // server.
                    databaseAPI.saveItem(serverCurrentData);
                }
            });
        }
        // Marking success after the loop makes endTransaction commit the work done inside it.
        DatabaseManager.setTransactionSuccess();
        DatabaseManager.endTransaction();
    }

    private void deleteOutTimeArticleList(){
        //拿到保存的数据的插入时间，与当前的做比较，如果已经超过三天了则删除
        Calendar calendar = Calendar.getInstance();
        // The cutoff is three days before now, to the second: run at noon, it is noon three days
        // earlier, and rows whose insertTime is at or before that instant are deleted.
        calendar.add(Calendar.DATE, -3);
        String s = simpleDateFormat.format(calendar.getTime());
        // The condition has no type filter, so old rows of every list kind are removed, not only
        // those of whichType.
        databaseAPI.deleteWithWhereArgs("datetime(insertTime) <= datetime('" + s + "')");
    }

    /**
     * Fetches one article, tags it with the current kind and saves it before showing it; unlike
     * saveArticleList, it copies no flags from a stored row first.
     */
    public void getArticleDetailById(final int articleId){
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        api.getArticleDetailById(articleId, userInfo == null ? -1 : userInfo.getUse_id(),
                userInfo == null ? "" : userInfo.getToken(),
                new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (code == 200) {
                            // The body is parsed twice: once as BaseEntity for the success flag,
                            // then only its Data field, extracted with fastjson, as the article.
                            BaseEntity msg = ParseJson
                                    .fromJson(json, BaseEntity.class);
                            if (msg.isSuccess()) {
                                EnergyRingArticleListEntity articleDetailBaseEntity =
                                        ParseJson.fromJson(
                                                JSONObject.parseObject(json).getString("Data"),
                                                EnergyRingArticleListEntity.class);
                                //根据类型重新打标记
                                switch (whichType) {
                                    //最新
                                    case ENERGY_RING_TYPE_NEWEST:
                                        articleDetailBaseEntity.setNewest(true);
                                        break;
                                    //最热
                                    case ENERGY_RING_TYPE_HOTTEST:
                                        articleDetailBaseEntity.setHottest(true);
                                        break;
                                    //精选
                                    case ENERGY_RING_TYPE_CHOICE:
                                        articleDetailBaseEntity.setChoice(true);
                                        break;
                                    //关注
                                    case ENERGY_RING_TYPE_ATTENTION:
                                        articleDetailBaseEntity.setAttention(true);
                                        break;
                                }

                                databaseAPI.saveItem(articleDetailBaseEntity);
                                if (isViewAttached()) {
                                    getView().onLoadEnergyRingArticleDetail(articleDetailBaseEntity);
                                }
                            } else {
                                if (isViewAttached()) {
                                    getView().msgError(msg);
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
     * Passes the cached lookup result to the view as it comes, through the same callback that
     * server details use.
     */
    public void loadLocalArticle(int articleId){
        //按id从本地数据库加载文章
        databaseAPI.loadArticleListByPrimaryKey(
                articleId,
                new DataListener<EnergyRingArticleListEntity>() {
                    @Override
                    public void onComplete(EnergyRingArticleListEntity result) {
                        if(isViewAttached()){
                            getView().onLoadEnergyRingArticleDetail(result);
                        }
                    }
                });
    }
}
