/*
 * Declares the account calls: register, verification codes, password login and login through
 * another platform, password recovery, profile and image changes, follow and fan counts, rank
 * lookup, update check, chat messages and note names. Each address appends a path to the URL base
 * inherited from HttpAPI. Most paths sit under /user, but LOGIN_BY_OTHER_PLATFORM_URL is under
 * /Other and ADD_NOTE_NAME under /User. Every method passes an HttpCallback and returns nothing,
 * so implementations decide how and when results come back.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

import com.lanvanor.energyring.entities.PersonalCenterMyDataPostEntity;

import java.io.File;
import java.io.FileNotFoundException;

public interface UserHttpAPI extends HttpAPI {
    String REGISTER_URL = URL + "/user/Register";//注册
    String GET_CODE_URL = URL + "/user/GetCode";//验证码
    String LOGIN_URL = URL + "/user/Login";//登录
    String GET_USER_INFO_BY_ID_URL = URL + "/user/GetInfoByUserid";//根据ID来获取个人信息
    String CHANGE_HEAD_IMAGE_URL = URL + "/user/AddImg";//更换头像
    String CHANGE_HEAD_BACK_IMAGE_URL = URL + "/user/App_User_BackgroundImg_Upd";//更换头像背景
    String GET_USER_FOCUS_COUNT_URL = URL + "/user/GetGuanzhuCount";//获取关注数量
    String GET_USER_FANS_COUNT_URL = URL + "/user/GetfensiCount";//获取粉丝数量
    String FIND_PASSWORD_URL = URL + "/user/FindPwd";//找回密码
    String FIND_PASSWORD_SEND_CODE_URL = URL + "/user/SendPwdCode";//找回密码发送验证码
    String QUERY_STUDY_VALUE_RANK_PLACE = URL + "/user/GetMyStudyValCount";//查询用户在学力之源榜的排名
    String DATA_FILL_REGISTER_DATA_URL = URL + "/user/FinishRegister";//资料填写新注册的数据网络对接
    String CHECK_FOR_UPDATE_URL = URL + "/user/UpdateAndroid";//检测更新
    String LOGIN_BY_OTHER_PLATFORM_URL = URL + "/Other/OtherLogin";//使用其他平台登陆
    String GET_CHATING_URL = URL + "/user/GetTalkList";
    String GET_ADD_MESSAGE_URL = URL + "/user/AddMessage";
    String ADD_NOTE_NAME = URL + "/User/AddNoteName";



    /**
     * Besides the credentials, login also takes a push registration id and a device model string,
     * so callers must have both before they log in.
     */
    void login(String userName, String password, String JPushId, String moBileModel, HttpCallback callback);

    void sendVerifyCode(String phone, HttpCallback callback);

    void register(String phone, String password, String realName, String code, String realNameId, HttpCallback callback);

    void getUserInfoById(int userId, HttpCallback callback);

    /**
     * Takes a File and declares FileNotFoundException, so a missing image file can fail the call
     * before any request goes out, and callers must handle that checked exception.
     */
    void changeHeadImage(int userId, File headImagePath, HttpCallback callback) throws FileNotFoundException;

    /**
     * The image comes in as a String here, yet the method still declares FileNotFoundException, so
     * every caller must catch it anyway.
     */
    void changeHeadBackImage(int userId, String imageInfo, HttpCallback callback) throws FileNotFoundException;

    void getUserFocusCount(int userId, HttpCallback callback);

    void getUserFansCountUrl(int userId, HttpCallback callback);

    void findPassword(String phone, String code, String password, HttpCallback callback);

    void findPasswordSendCode(String phone, HttpCallback callback);

    void queryStudyValueRankPlace(int userId, HttpCallback callback);

    /**
     * Registration details are passed as one entity instead of as separate arguments, unlike
     * register above.
     */
    void dataFillRegisterData(PersonalCenterMyDataPostEntity poseEntity, HttpCallback callback);

    void checkForUpdate(HttpCallback callback);

    void loginByOtherPlatform(int type, String openId, String headUrl, String nickname, String sex, String token, HttpCallback callback);

    void addMessage(int userId, int fouserId, String content,HttpCallback callback);

    void getChantingdata(int userid, int fouserid, HttpCallback callback);

    void addNoteName(int userId, String noteName, int otherId, String Token,HttpCallback callback);
}
