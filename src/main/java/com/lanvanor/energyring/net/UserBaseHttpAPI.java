/*
 * Declares the calls for another user's profile, old-student verification and follow or unfollow,
 * with their addresses built on the inherited URL base.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

import com.lanvanor.energyring.entities.Apply4OldStudentsVerifyEntity;

public interface UserBaseHttpAPI extends HttpAPI {
    String GET_OTHER_INFO_URL = URL + "/user/GetPeopleDataInfo";//他人主页信息
    String GET_APPLY_FOR_OLDSTUEDENTS_URL = URL + "/user/OldPeopleVerify";//申请老人信息
    String ADD_OR_CANCEL_URL = URL + "/pk/AddOrCancelFriend";

    void setGetOtherInfo(int userid, int otherId, HttpCallback callback);
    /**
     * Takes every applicant field as a separate argument, with class_ spelled with an underscore
     * because class is a Java keyword; apply4OldStudentVerify instead takes the data as one
     * entity.
     */
    void setGetApplyForOldStuedents(int userId, String search, String sex, String birthday, String phone, String cardid, String province, String city, String area, String address, String school, String nian, String xi, String class_, int age, String photo, HttpCallback callback);
    void addOrCancel(int userId, int type, String token, int oUserId, HttpCallback callback);

    void apply4OldStudentVerify(Apply4OldStudentsVerifyEntity entity, HttpCallback callback);
}
