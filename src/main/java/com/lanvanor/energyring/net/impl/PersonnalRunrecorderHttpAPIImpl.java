/*
 * Implements the run-record request interface, but neither method hands anything to HttpInvoke, so
 * calling either one sends no request and leaves the callback untouched.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.net.HttpCallback;

import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.PersonnalRunrecordHttpAPI;

public class PersonnalRunrecorderHttpAPIImpl implements PersonnalRunrecordHttpAPI {
    @Override
    public void getrunrecordparameter(int userId, String token, int projectId, int type, int pageIndex, int pageSize, HttpCallback callback) {
        RequestParams p=new RequestParams();
    }

    @Override
    public void getrunrecordnoparameter(int userId, String token, int projectId, int type, HttpCallback callback) {
    }
}
