/*
 * Turns each PK operation into a GET or POST through HttpInvoke. A method fills RequestParams from
 * its arguments and passes them, with a URL constant from PkHttpAPI and the caller's HttpCallback,
 * which receives the response. Methods that serve list and detail reads skip userId -1 and an
 * empty token, while the other methods send both unconditionally. The two H5 methods only build a
 * URL string and make no request.
 */
package com.lanvanor.energyring.net.impl;

import android.text.TextUtils;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.PkHttpAPI;

import java.util.List;

public class PkHttpAPIImpl implements PkHttpAPI{

    @Override
    public void getAdv(HttpCallback callback) {
        // No parameters, so the overload without RequestParams is used.
        HttpInvoke.get(GET_ADV_URL,callback);
    }

    @Override
    public void getPkProject(HttpCallback callback) {
        HttpInvoke.get(GET_PK_PROJECT_URL,callback);
    }

    /**
     * Unlike the list methods below, userId and token are put without the -1 or empty check, so -1
     * would be sent literally.
     */
    @Override
    public void getPkProjectRankList(int userId, String token, int projectId, int pageIndex, int pageSize, HttpCallback callback) {
        RequestParams p=new RequestParams();
        p.put("userId",userId);
        p.put("token",token);
        p.put("projectId",projectId);
        p.put("pageIndex",pageIndex);
        p.put("pageSize",pageSize);
        HttpInvoke.get(GET_PK_PROJECT_RANK_LIST,p,callback);
    }

    /**
     * Both lists go into RequestParams as list values and are posted; how they are encoded on the
     * wire is left to RequestParams.
     */
    @Override
    public void publishDailyPkReport(int userId, String token, List<String> reportItem,List<String> reportPic,HttpCallback callback) {
        RequestParams p=new RequestParams();
        p.put("userId",userId);
        p.put("token",token);
        p.put("reportItem",reportItem);
        p.put("reportPic",reportPic);
        HttpInvoke.post(PUBLISH_DAILY_PK_REPORT,p,callback);
    }

    /**
     * userId -1 and an empty or null token are omitted, so the list can be requested without
     * either; type and paging are always sent.
     */
    @Override
    public void getAdvancePkPostList(int userId, String token,int type,int pageIndex,int pageSize, HttpCallback callback) {
        RequestParams p = new RequestParams();
        if (userId!=-1){
            p.put("userId",userId);
        }
        if (!TextUtils.isEmpty(token)){
            p.put("token",token);
        }
        p.put("type",type);
        p.put("pageIndex",pageIndex);
        p.put("pageSize",pageSize);

        HttpInvoke.get(GET_ADVANCE_PK_POST_LIST_URL, p, callback);
    }

    @Override
    public void getAdvancePkPostType(HttpCallback callback) {
        HttpInvoke.get(GET_ADVANCE_PK_POST_TYPE_URL,callback);
    }

    /**
     * Posts all post fields, the picture list included, without filtering any argument.
     */
    @Override
    public void publishPkAdvance(int postTypeId, String title, String content, String videoUrl, int userId, String token,List<String> postPic, HttpCallback callback) {

        RequestParams p=new RequestParams();
        p.put("postTypeId",postTypeId);
        p.put("title",title);
        p.put("content",content);
        p.put("videoUrl",videoUrl);
        p.put("userId",userId);
        p.put("token",token);
        p.put("postPic",postPic);
        HttpInvoke.post(PUBLISH_PK_ADVANCE_URl, p, callback);
    }

    /**
     * Builds the page URL by appending the id, e.g. postId 42 gives the constant followed by
     * "?postId=42". No request is made, and the string is only well formed when the constant has
     * no query of its own.
     */
    @Override
    public String getPkAdvanceDetailHtmlUrl(int postId) {
        return GET_PK_ADVANCE_DETAIL_HTML_URL+"?postId="+postId;
    }

    /**
     * Same optional rule as the post list: postId is always sent, userId and token only when
     * known.
     */
    @Override
    public void getPkAdvanceDetail(int postId, int userId, String token, HttpCallback callback) {
        RequestParams p=new RequestParams();
        p.put("postId",postId);
        if (userId!=-1){
            p.put("userId",userId);
        }
        if (!TextUtils.isEmpty(token)){
            p.put("token",token);
        }
        HttpInvoke.get(GET_PK_ADVANCE_DETAIL_URL,p,callback);
    }

    /**
     * Keys keep the exact casing of the arguments, "Id" and "pId"; the commenter's id goes under
     * "commUserId".
     */
    @Override
    public void pkAdvancePostComment(int Id, int pId, String content, int commUserId, String token, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("Id",Id);
        p.put("pId",pId);
        p.put("content",content);
        p.put("commUserId",commUserId);
        p.put("token",token);
        HttpInvoke.post(PK_ADVANCE_POST_COMMENT_URL,p,callback);
    }

    @Override
    public void pkAdvancePostZanUrl(int type, int articleId, int userId, String token, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("type",type);
        p.put("articleId",articleId);
        p.put("userId",userId);
        p.put("token",token);
        HttpInvoke.post(PK_ADVANCE_POST_ZAN_URL,p,callback);
    }

    @Override
    public void pkAPostDianZan(int type, int userId, String token, int repItemId, HttpCallback callback) {
        RequestParams p=new RequestParams();
        p.put("type",type);
        p.put("userId",userId);
        p.put("token",token);
        p.put("repItemId",repItemId);
        HttpInvoke.post(PK_DIAN_ZAN_URL,p,callback);
    }

    @Override
    public void getRequreDetail(int userId, String token, int oUserId, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("userId",userId);
        p.put("token",token);
        p.put("oUserId",oUserId);
        HttpInvoke.get(GET_OTHER_PROJECT_REQURE_URL,p,callback);
    }

    /**
     * Paged list with the same optional userId/token handling as getAdvancePkPostList.
     */
    @Override
    public void getmystagepk(int userId, String token, int pageIndex, int pageSize, HttpCallback callback) {
        RequestParams p=new RequestParams();
        if (userId!=-1){
            p.put("userId",userId);
        }
        if (!TextUtils.isEmpty(token)){
            p.put("token",token);
        }
        p.put("pageIndex",pageIndex);
        p.put("pageSize",pageSize);
        HttpInvoke.get(GET_MY_STAGE_PK_URL,p,callback);
    }

    /**
     * Like getPkAdvanceDetailHtmlUrl, returns GET_MY_STAGE_PK_DETAILH5_URL plus "?postId=" and the
     * id without sending anything.
     */
    @Override
    public String getmystagepkdetailh5(int postId) {
        return GET_MY_STAGE_PK_DETAILH5_URL+"?postId="+postId;
    }
}
