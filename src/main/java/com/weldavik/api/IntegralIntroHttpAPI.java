/*
 * Declares the endpoint address and the asynchronous call that posts a user's brief.
 */
package com.weldavik.api;

import cn.ellafen.library.net.HttpCallback;

import com.lanvanor.energyring.net.HttpAPI;

public interface IntegralIntroHttpAPI extends HttpAPI {

	String USER_INTRO_URL = URL +  "/user/App_User_Brief_Upd";

	void submitMyIntro(int userId, String intro, HttpCallback hcb);
}
