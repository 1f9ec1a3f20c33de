/*
 * Callbacks for a study rank screen: the ranked user list, a DianZan result tied to one user, a
 * user info update flag, and the rank position found by a query.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.UserInfoBaseEntity;

import java.util.List;

/**
 * 视图绑定的接口
 */
public interface IStudyXueBaInterface extends INeedLoginInterface {
    void receiveXueBaRankList(List<UserInfoBaseEntity.UserInfo> dataList);

    void dianZanIsSuccess(UserInfoBaseEntity.UserInfo str,boolean isSuccess);

    //更新用户信息
    void onUpdateUserInfo(boolean isSuccess);

    void onQueryStudyValueRankPlaceSuccess(int position);
}
