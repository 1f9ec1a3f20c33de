/*
 * Posts the user ID, session token and brief text to the brief-update endpoint and hands the reply
 * to the caller's callback.
 */
package com.weldavik.api;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.util.LoginSession;

public class IntegralIntroHttpAPIimpl implements IntegralIntroHttpAPI{


	@Override
	public void submitMyIntro(int userId, String intro, HttpCallback hcb) {
		RequestParams params = new RequestParams();
		params.put("UserID", userId);
		// The token is read from the current login session at the moment of the call.
		params.put("token", LoginSession.getSession().getUserInfo().getToken());
		params.put("Brief", intro);
		HttpInvoke.post(USER_INTRO_URL, params, hcb);
	}
}
