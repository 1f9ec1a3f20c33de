/*
 * Fragment counterpart of NeedLoginActivity. needLogin starts UserLoginActivity for a result with
 * the shared request code, and the outcome goes to the abstract success or cancel callbacks. A
 * flag allows only one login screen to start until its result comes back, so repeated needLogin
 * calls do not stack login screens. httpError is mapped to the hosting activity's
 * connection-failure handling.
 */
package com.lanvanor.energyring.base;

import android.app.Activity;
import android.content.Intent;

import cn.ellafen.library.presenters.MyBasePresenter;
import cn.ellafen.library.presenters.interfaces.MyBaseInterface;

import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.presenter.interfaces.INeedLoginInterface;

public abstract class NeedLoginFragment<V extends MyBaseInterface, T extends MyBasePresenter<V>> extends BaseFragment<V, T> implements INeedLoginInterface {

    /**
     * True while no login screen started by this fragment is awaiting its result.
     */
    private boolean isStartLogin = true;

    protected abstract void loginCancelCallback();

    protected abstract void loginSuccessCallback();

    private void startLogin() {
        if (isStartLogin) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            // Started from the fragment, so the result returns to this fragment's
            // onActivityResult.
            startActivityForResult(intent, NeedLoginActivity.REQUEST);
            isStartLogin = false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NeedLoginActivity.REQUEST:
                if (Activity.RESULT_OK == resultCode) {
                    loginSuccessCallback();
                } else if (Activity.RESULT_CANCELED == resultCode) {
                    loginCancelCallback();
                }
                // Reset for any result with this request code, including codes other than OK or
                // CANCELED, so a later needLogin can open the login screen again.
                isStartLogin = true;
                break;
        }
    }

    @Override
    public void needLogin() {
        startLogin();

    }

    @Override
    public void httpError() {
        // Hands the failure to the hosting BaseActivity through BaseFragment.
        super.httpConnectFailed();
    }

    @Override
    public void msgError(BaseEntity entity) {
        super.msgError(entity);
    }

}
