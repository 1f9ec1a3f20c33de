/*
 * Publishes two kinds of content for the logged-in user: a daily PK report and an article. Image
 * upload is inherited from PostImagePresenter. Upload progress and results go to the upload
 * listener given to the constructor, while publish results go to the IPkDailyReportInterface view
 * returned by getView.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;

import com.google.gson.Gson;
import com.lanvanor.energyring.net.ArticleHttpAPI;
import com.lanvanor.energyring.net.PkHttpAPI;
import com.lanvanor.energyring.net.impl.ArticleHttpAPIImpl;
import com.lanvanor.energyring.net.impl.PkHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IPkDailyReportInterface;
import com.lanvanor.energyring.presenter.interfaces.IPostImageInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.model.Base_Model;
import com.raltania.model.Public_Model;

import java.util.ArrayList;
import java.util.List;

public class PkDailyReportPresenter extends PostImagePresenter<IPostImageInterface, IPkDailyReportInterface> {
    private PkHttpAPI httpAPI;
    private ArticleHttpAPI api;

    /**
     * The upload listener is handed to the superclass, and the two HTTP clients live for the
     * presenter's lifetime.
     */
    public PkDailyReportPresenter(IPostImageInterface postImageInterface) {
        super(postImageInterface);
        httpAPI = new PkHttpAPIImpl();
        api = new ArticleHttpAPIImpl();

    }

    /**
     * Reads the user id and token straight from the session. Unlike the other presenters here, it
     * makes no login check first.
     */
    public void publishDailyPkReport(List<String> reportItem, List<String> imageUrl) {
        if (isViewAttached())
            getView().showLoading();
        httpAPI.publishDailyPkReport(
                LoginSession.getSession().getUserInfo().getUse_id(), LoginSession.getSession().getUserInfo().getToken(), reportItem, imageUrl,
                new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        // Loading is dismissed before the status code is examined, so any reply
                        // clears the indicator. A 200 response whose body reports failure ends
                        // with no further view call.
                        if (isViewAttached())
                            getView().dismissLoading();
                        if (code == 200) {
                            Base_Model entity = ParseJson.fromJson(json, Base_Model.class);
                            if (entity.isIsSuccess()) {
                                if (isViewAttached())
                                    getView().publishSuccess(entity.getData());
                            }
                        } else {
                            if (isViewAttached())
                                getView().httpError();
                        }
                    }
                }
        );
    }

    /**
     * The title and video URL are sent as empty strings and the user list as an empty list. The
     * text is trimmed and its newlines become <br/>, so " a\nb \n" becomes "a<br/>b".
     */
    public void publishArticle(String cotent, List<String> articlePic) {
        String title="";
        String content="";
        String videoUrl="";
        content = cotent.trim().replace("\n", "<br/>");
        List<Integer> UserList = new ArrayList<>();
        api.postArticlePublish(
                title, content, videoUrl,
                LoginSession.getSession().getUserInfo().getUse_id(), LoginSession.getSession().getUserInfo().getToken(),
                articlePic, UserList
                , new HttpCallback() {
                    @Override
                    public void onResponse(int code, String json) {
                        if (code == 200) {
                            Public_Model model = new Gson().fromJson(json, Public_Model.class);
                            if (model.isIsSuccess()) {
                                if (isViewAttached())
                                    getView().onPublishArticleSuccess(model.getData().get(0).getArtID());
                            }
                        } else if (isViewAttached())
                            getView().httpError();
                    }
                }
        );
    }
}
