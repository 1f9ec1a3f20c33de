/*
 * Sends account and profile requests: each method maps its arguments onto RequestParams and calls
 * HttpInvoke get or post with a URL constant from UserHttpAPI and the caller's HttpCallback.
 * Credentials and changes go by POST, while lookups, verification codes, messages and the profile
 * data fill go by GET. The background image call reads its token from LoginSession rather than
 * taking it as an argument, and the profile data fill builds its parameters by reflection.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.entities.PersonalCenterMyDataPostEntity;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.UserHttpAPI;
import com.lanvanor.energyring.util.LoginSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;

public class UserAPIImpl implements UserHttpAPI{


    @Override
    public void register(String nickname, String phoneno, String verifyCode, String pwd, String poweredSource, HttpCallback httpCallback) {
        RequestParams params=new RequestParams();
        params.put("phoneno",phoneno);
        params.put("nickname",nickname);
        params.put("verifyCode",verifyCode);
        params.put("pwd",pwd);
        params.put("poweredSource",poweredSource);
        HttpInvoke.post(REGISTER_URL, params, httpCallback);
    }

    @Override
    public void sendVerifyCode(String phoneno, HttpCallback callback) {
        RequestParams params=new RequestParams();
        params.put("phoneno",phoneno);
        HttpInvoke.get(GET_CODE_URL, params, callback);
    }

    /**
     * Location goes as the two strings user_x and user_y, posted alongside the credentials.
     */
    @Override
    public void login(String phoneno, String password,String user_x,String user_y, HttpCallback callback) {
        RequestParams params=new RequestParams();
        params.put("phoneno",phoneno);
        params.put("password",password);
        params.put("user_x",user_x);
        params.put("user_y",user_y);
        HttpInvoke.post(LOGIN_URL, params, callback);
    }

    @Override
    public void getUserInfoById(int userid, HttpCallback callback) {
        RequestParams p = new RequestParams();
        // The key is lowercase "userid", unlike "userId" used elsewhere in this class.
        p.put("userid", userid);
        HttpInvoke.get(GET_USER_INFO_BY_ID_URL, p, callback);
    }

    /**
     * Needs a logged-in session, since the token comes from LoginSession, not from use_id; the id
     * goes under the capitalised key "UserID" and img is sent as a plain string.
     */
    @Override
    public void changeHeadBackImage(int use_id, String img, HttpCallback callback) throws FileNotFoundException {
        RequestParams p = new RequestParams();
        p.put("UserID", use_id);
        p.put("token", LoginSession.getSession().getUserInfo().getToken());
        p.put("BackgroundImg", img);
        HttpInvoke.post(CHANGE_HEAD_BACK_IMAGE_URL, p, callback);

    }

    @Override
    public void changeHeadImage(int userId, File img, HttpCallback callback) throws FileNotFoundException {
        RequestParams p = new RequestParams();
        p.put("userId", userId);
        // The file is attached as a multipart part with content type multipart/form-data;
        // RequestParams throws FileNotFoundException when the file is null or missing, before any
        // request.
        p.put("img", img, "multipart/form-data");
        HttpInvoke.post(CHANGE_HEAD_IMAGE_URL, p, callback);
    }

    @Override
    public void getUserFocusCount(int userId, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("userId", userId);
        HttpInvoke.get(GET_USER_FOCUS_COUNT_URL, p, callback);
    }

    @Override
    public void getUserFansCountUrl(int userId, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("userId", userId);
        HttpInvoke.get(GET_USER_FANS_COUNT_URL, p, callback);

    }

    /**
     * Uses the key "phoneNo", unlike "phoneno" in register and sendVerifyCode.
     */
    @Override
    public void findPasswordSendCode(String phoneNo, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("phoneNo", phoneNo);
        HttpInvoke.get(FIND_PASSWORD_SEND_CODE_URL, p, callback);
    }

    @Override
    public void findPassword(String phoneNo, String verifyCode, String pwd, HttpCallback callback) {
        RequestParams p = new RequestParams();
        p.put("phoneNo", phoneNo);
        p.put("verifyCode", verifyCode);
        p.put("pwd", pwd);
        HttpInvoke.post(FIND_PASSWORD_URL, p, callback);

    }

    @Override
    public void queryStudyValueRankPlace(int userId,HttpCallback callback) {
        RequestParams p = new RequestParams();

        p.put("userId", userId);

        HttpInvoke.get(QUERY_STUDY_VALUE_RANK_PLACE, p, callback);
    }

    /**
     * Every third-party profile field, sex and phone included, is posted unconditionally.
     */
    @Override
    public void loginByOtherPlatform(int loginType, String openId, String nickName, String photoUrl, String sex, String phone,HttpCallback callback) {
        RequestParams p=new RequestParams();
        p.put("loginType",loginType);
        p.put("openId",openId);
        p.put("nickName",nickName);
        p.put("photoUrl",photoUrl);
        p.put("sex",sex);
        p.put("phone",phone);
        HttpInvoke.post(LOGIN_BY_OTHER_PLATFORM_URL,p,callback);
    }

    /**
     * Every declared field of PersonalCenterMyDataPostEntity becomes a parameter named after it,
     * with null sent as ""; nothing is validated or removed, unlike the study sign-up.
     */
    @Override
    public void dataFillRegisterData(PersonalCenterMyDataPostEntity postEntity, HttpCallback callback) {
        Field[]fields=PersonalCenterMyDataPostEntity.class.getDeclaredFields();
        RequestParams params=new RequestParams();
        for (Field field:fields){
            field.setAccessible(true);
            // The try sits inside the loop, so an unreadable field is skipped and the rest are
            // still sent.
            try {
                params.put(field.getName(),field.get(postEntity)==null?"":field.get(postEntity));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // All fields go in the GET query string.
        HttpInvoke.get(DATA_FILL_REGISTER_DATA_URL, params, callback);
    }

    @Override
    public void getChantingdata(int userId, int useredId, HttpCallback callback) {
        RequestParams p=new RequestParams();
        p.put("userId",userId);
        p.put("useredId",useredId);
        HttpInvoke.get(GET_CHATING_URL,p,callback);
    }

    @Override
    public void addMessage(int userId, int useredId,String content, HttpCallback callback) {
        RequestParams p=new RequestParams();
        p.put("userId",userId);
        p.put("useredId",useredId);
        p.put("content",content);
        // The message text travels in the GET query, not a POST body.
        HttpInvoke.get(GET_ADD_MESSAGE_URL,p,callback);
    }

    @Override
    public void addNoteName(int userId, String token, int ouId, String noteName, HttpCallback callback) {
        RequestParams p=new RequestParams();
        p.put("userId",userId);
        p.put("token",token);
        p.put("ouId",ouId);
        p.put("noteName",noteName);
        HttpInvoke.post(ADD_NOTE_NAME,p,callback);
    }

    @Override
    public void checkForUpdate(HttpCallback callback) {
        // No parameters; the plain get overload.
        HttpInvoke.get(CHECK_FOR_UPDATE_URL,callback);
    }
}
