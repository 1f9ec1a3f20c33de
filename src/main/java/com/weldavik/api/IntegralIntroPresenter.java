/*
 * Sends a user's brief through the HTTP layer, parses the reply into a BaseEntity and passes its
 * success flag to the attached view.
 */
package com.weldavik.api;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.net.json.ParseJson;

public class IntegralIntroPresenter extends MyBasePresenter<IIntegralIntroInterface> {


	IntegralIntroHttpAPI httpAPI = new IntegralIntroHttpAPIimpl();

	public void submitMyIntro(int userId, String intro) {
		httpAPI.submitMyIntro(userId, intro, new HttpCallback() {
			@Override
			public void onResponse(int code, String data) {
				BaseEntity baseEntity = ParseJson.fromJson(data, BaseEntity.class);
				// The reply can arrive after the view has detached; in that case the result is
				// dropped and no callback is made.
				if (isViewAttached()){
					getView().submitMyIntroBack(baseEntity.isSuccess());
				}
			}
		});
	}
}
