/*
 * Base MVP fragment with two error helpers. Connection failures go to the hosting activity, which
 * must be a BaseActivity for the cast to work, and server messages appear as a short toast.
 */
package com.lanvanor.energyring.base;

import cn.ellafen.library.base.MyMVPBaseFragment;
import cn.ellafen.library.presenters.MyBasePresenter;
import cn.ellafen.library.presenters.interfaces.MyBaseInterface;
import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.entities.BaseEntity;

/**
 * BaseFragment
 */

public abstract class BaseFragment<V extends MyBaseInterface, T extends MyBasePresenter<V>> extends MyMVPBaseFragment<V, T> {

    protected void httpConnectFailed() {
        ((BaseActivity)getActivity()).httpConnectFailed();
    }

    public void msgError(BaseEntity entity) {
        MessageUtil.toastPrintShort(getActivity(), entity.getMsg());
    }

}
