/*
 * Wraps the study endpoints: each method fills RequestParams from its arguments and calls
 * HttpInvoke with a URL constant from StudyHttpAPI, leaving the response to the caller's
 * HttpCallback. Course sign-up builds its parameters by reflection over the entity and checks
 * required fields before posting, returning a label instead of sending when one is missing.
 * Article detail only returns a URL, reading the user id from LoginSession.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.entities.StudyCourseSignUpPostBaseEntity;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.StudyHttpAPI;
import com.lanvanor.energyring.util.LoginSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习
 */
public class StudyAPIImpl implements StudyHttpAPI {

    @Override
    public void getStudyList(String tabTitle, int userId, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("tabName", tabTitle);
        // userId -1 is left out so the list loads without a user.
        if (userId != -1) {
            p.put("userId", userId);
        }
        HttpInvoke.get(STUDY_LIST_URL, p, callback);
    }

    @Override
    public void getStudyXueBaRankList(int userId, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("userId", userId);
        HttpInvoke.get(STUDY_XUE_BA_RANK_URL, p, callback);
    }

    @Override
    public void studyXueBaDianZan(int userId, int xueBaId, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("userId", userId);
        // xueBaId is sent under the key "useredId".
        p.put("useredId", xueBaId);
        HttpInvoke.get(STUDY_XUE_BA_DIAN_ZAN_URL, p, callback);
    }

    @Override
    public void studyGetHotSearchWordList(HttpCallback callback) {
        HttpInvoke.get(STUDY_GET_HOT_SEARCH_LIST_URL, callback);
    }

    @Override
    public void studyGetCategorySearchList(HttpCallback callback) {
        HttpInvoke.get(STUDY_GET_CATEGORY_SEARCH_LIST_URL, callback);
    }

    @Override
    public void studySearchContent(int types, String content, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("types", types);
        p.put("content", content);
        HttpInvoke.get(STUDY_SEARCH_CONTENT_URL, p, callback);
    }

    @Override
    public void studyGetTabList(HttpCallback callback) {
        HttpInvoke.get(STUDY_GET_TAB_LIST_URL, callback);
    }

    @Override
    public void getStudyCourseDetailRecommend(String studyType, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("studyType", studyType);
        HttpInvoke.get(STUDY_COURSE_DETAIL_RECOMMEND_URL, p, callback);

    }

    @Override
    public void getStudyCourseTimeById(int courseId, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("courseId", courseId);
        HttpInvoke.get(STUDY_COURSE_GET_TIME_BY_ID_URL, p, callback);
    }

    @Override
    public void getStudyCourseServerById(int courseId, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("courseId", courseId);
        HttpInvoke.get(STUDY_COURSE_GET_SERVER_BY_ID_URL, p, callback);
    }




    /**
     * Returns null after posting, or the label of the first required field found null or ""; in
     * that case nothing is sent.
     */
    @Override
    public String submitStudyCourseSignUpInfo(StudyCourseSignUpPostBaseEntity p, HttpCallback callback) {
        // mustInput and remark are parallel: the label for a field is remark at the field's index
        // in mustInput, e.g. stuCity at index 3 maps to remark index 3.
        List<String> mustInput = new ArrayList<>();
        mustInput.add("stuName");
        mustInput.add("stuSex");
        mustInput.add("stuBirth");
        mustInput.add("stuCity");
        mustInput.add("stuAddress");
        mustInput.add("stuGrade");
        mustInput.add("stuFatherName");
        mustInput.add("stuFatherPhone");
        mustInput.add("stuMotherName");
        mustInput.add("stuMotherPhone");

        List<String> remark = new ArrayList<>();
        remark.add("学员姓名");
        remark.add("性别");
        remark.add("生日");
        remark.add("城市");
        remark.add("地址");
        remark.add("班级");
        remark.add("父亲名字");
        remark.add("父亲电话");
        remark.add("母亲名字");
        remark.add("母亲手机");

        RequestParams params = new RequestParams();
        // getDeclaredFields returns only fields declared on the entity's own class, static ones
        // included, in an order the API does not fix, so which missing field is reported first is
        // not guaranteed.
        Field[] fields = p.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // null is turned into "" so every field is put, including ones that fail the check
                // below.
                params.put(field.getName(), field.get(p) == null ? "" : field.get(p));
                if (mustInput.contains(field.getName())) {
                    // Missing means null or equal to ""; a non-String field never equals "", so
                    // only null counts for it.
                    if (field.get(p) == null || field.get(p).equals("")) {
                        return remark.get(mustInput.indexOf(field.getName()));
                    }
                }
            } catch (IllegalAccessException e) {
                // An unreadable field is logged and skipped; the loop carries on with the rest.
                e.printStackTrace();
            }
        }
        // Removes four keys the loop may have collected so they are not posted.
        params.remove("code");
        params.remove("u_id");
        params.remove("success");
        params.remove("CREATOR");
        HttpInvoke.post(STUDY_COURSE_SIGN_UP_SUBMIT_URL, params, callback);
        return null;
    }

    @Override
    public void studyArticleZanOrCai(int type, int articleId, int userId, String token, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("type", type);
        p.put("articleId", articleId);
        p.put("userId", userId);
        p.put("token", token);
        HttpInvoke.post(STUDY_ZAN_OR_CAI_URL, p, callback);
    }

    @Override
    public void studyArticleZanCaiCount(int userId, int studyId, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("userId", userId);
        p.put("studyId", studyId);
        HttpInvoke.get(STUDY_ARTICLE_ZAN_CAI_COUNT_URL, p, callback);
    }

    /**
     * The comment text is sent under the key "commnet", spelled as the argument, in a GET query.
     */
    @Override
    public void studyArticleCommentAdd(int userId, int studyId, int pid, String commnet, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("userId", userId);
        p.put("studyId", studyId);
        p.put("pid", pid);
        p.put("commnet", commnet);
        HttpInvoke.get(STUDY_ARTICLE_COMMENT_ADD_URL, p, callback);
    }

    @Override
    public void studyArticleCommentListUrl(int studyId, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("studyId", studyId);
        HttpInvoke.get(STUDY_ARTICLE_COMMENT_LIST_URL, p, callback);
    }

    /**
     * Requires a session with user info; e.g. id 7 and user 3 give the constant plus
     * "?id=7&userId=3".
     */
    @Override
    public String getStudyArticleDetailUrl(int id) {
        int userId = LoginSession.getSession().getUserInfo().getUse_id();

        return STUDY_ARTICLE_DETAIL_URL + "?id=" + id + "&userId=" + userId;
    }

}
