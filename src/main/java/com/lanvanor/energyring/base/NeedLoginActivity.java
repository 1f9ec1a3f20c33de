/*
 * Activity base that answers needLogin by starting UserLoginActivity for a result. RESULT_OK calls
 * loginSuccessCallback, and RESULT_CANCELED calls loginCancelCallback, which by default leaves via
 * onBackPressed. Other result codes are ignored.
 */
package com.lanvanor.energyring.base;

import android.content.Intent;

import cn.ellafen.library.presenters.MyBasePresenter;
import cn.ellafen.library.presenters.interfaces.MyBaseInterface;

import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.presenter.interfaces.INeedLoginInterface;

public abstract class NeedLoginActivity<V extends MyBaseInterface, T extends MyBasePresenter<V>> extends BaseActivity<V, T> implements INeedLoginInterface {

    /**
     * Package-private so NeedLoginFragment uses the same request code to recognise the login
     * result.
     */
    final static int REQUEST = 0x4f;

    protected void loginCancelCallback() {
        onBackPressed();
    }

    protected abstract void loginSuccessCallback();

    private void startLogin() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivityForResult(intent, REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first, and then login results are routed to the
        // callbacks.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST:
                if (RESULT_OK == resultCode) {
                    loginSuccessCallback();
                } else if (RESULT_CANCELED == resultCode) {
                    loginCancelCallback();
                }
                break;
        }
    }

    @Override
    public void needLogin() {
        startLogin();
    }
}
