/*
 * Callbacks for the personal center: user info, and an update check that either yields a URL and
 * version or fails.
 */
package com.lanvanor.energyring.presenter.interfaces;

import com.lanvanor.energyring.entities.UserInfoBaseEntity;

public interface IPersonalCenterInterface extends INeedLoginInterface {
    void receiveUserInfo(UserInfoBaseEntity.UserInfo info);

    void check4UpdateSuccess(String url, String ver);

    void check4UpdateFail();
}
