/*
 * Presenter for the personal run-record view: getrunrecorddata shows the loading indicator when a
 * view is attached and then reads the session user info, with no request sent and no result passed
 * to the view.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.net.PersonnalRunrecordHttpAPI;
import com.lanvanor.energyring.net.impl.PersonnalRunrecorderHttpAPIImpl;
import com.lanvanor.energyring.presenter.interfaces.IMyRunRecordInterface;
import com.lanvanor.energyring.util.LoginSession;

public class MyRunrecordimplPresenter extends MyBasePresenter<IMyRunRecordInterface>{
	
	
	private PersonnalRunrecordHttpAPI api = new PersonnalRunrecorderHttpAPIImpl();
	
	public void getrunrecorddata(){
		if(isViewAttached()){
			getView().showLoading();
		}
		LoginSession.getSession().getUserInfo();
	}
	
	
}
