/*
 * Hosts one PkAdvanceListFragment, built from the PK_ADVANCE_TYPE intent extra (8 when that extra
 * is absent), and titles the screen from the userName extra, using a fixed default name when that
 * extra is missing or empty. The screen has no presenter.
 */
package com.lanvanor.energyring.activity;

import android.text.TextUtils;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.frag.PkAdvanceListFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonnalStagePKActivity extends BaseActivity {

    @Override
    public void setView() {
        setContentView(R.layout.activity_personnal_stage_pk_activity);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(PkAdvanceListFragment.newInstance(getIntent().getIntExtra("PK_ADVANCE_TYPE", 8)));
        addFragmentStack(fragments, R.id.empty_layout, 0);
    }

    @Override
    public void startInvoke() {
        String userName = getIntent().getStringExtra("userName");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so both cases
        // fall back to the default.
        if (TextUtils.isEmpty(userName)) userName = "我";
        setMyTitle(userName + "的进阶PK");
    }

    @Override
    protected MyBasePresenter createPresenter() {
        // The screen's data work happens inside the fragment, so this activity returns no
        // presenter.
        return null;
    }
}
