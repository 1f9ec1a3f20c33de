/*
 * Shows the points-rule layout under the title 积分规则. startInvoke does nothing and createPresenter
 * returns null, so no presenter drives this screen.
 */
package com.lanvanor.energyring.activity;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;

public class UserSignInRuleActivity extends BaseActivity {

    @Override
    public void setView() {
        setContentView(R.layout.activity_user_sign_in_rule);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setMyTitle("积分规则");
    }

    @Override
    public void startInvoke() {

    }

    @Override
    protected MyBasePresenter createPresenter() {
        return null;
    }
}
