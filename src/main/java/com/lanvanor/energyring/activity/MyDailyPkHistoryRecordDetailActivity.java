/*
 * Shows week, month and total record pages in a ViewPager and keeps a RadioGroup in sync with it
 * in both directions. Checking a button moves the pager, and a page change checks the matching
 * button. THIS_WEEK, THIS_MONTH and TOTAL serve as both pager positions and indices into frags.
 * The adapter is created in initWidget but only attached in startInvoke, after the title is set
 * from the "name" extra.
 */
package com.lanvanor.energyring.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.frag.HistoryRecordThisWeekFragment;
import com.lanvanor.energyring.frag.RunRecordThisMonthFragment;
import com.lanvanor.energyring.frag.RunRecordTotalFragment;

import java.util.ArrayList;
import java.util.List;

public class MyDailyPkHistoryRecordDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup projectGroup;


    private ViewPager energyRingViewPager;
    private EnergyRingPagerAdapter adapter;
    private List<BaseFragment> frags;
    /**
     * These values must match the order in which frags is filled, because getItem returns
     * frags.get(position).
     */
    public static final int THIS_WEEK = 0;
    public static final int THIS_MONTH = 1;
    public static final int TOTAL = 2;



    public void setView() {
        setContentView(R.layout.activity_run_recorder);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        projectGroup = (RadioGroup) findViewById(R.id.run_recorder_radiogroup);
        // Checked before the listener is registered, so this initial check does not call
        // setCurrentItem on a pager that has no adapter yet.
        projectGroup.check(R.id.this_week);
        energyRingViewPager = (ViewPager) findViewById(R.id.energy_ring_view_pager);
        frags = new ArrayList<>();
        //本周
        frags.add(new HistoryRecordThisWeekFragment());
        //这个月
        frags.add(new RunRecordThisMonthFragment());
        //总计
        frags.add(new RunRecordTotalFragment());
        adapter = new EnergyRingPagerAdapter(getSupportFragmentManager());
        projectGroup.setOnCheckedChangeListener(this);
        energyRingViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void startInvoke() {
        setMyTitle(getIntent().getStringExtra("name") + "记录");
        energyRingViewPager.setAdapter(adapter);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids that are not matched fall back to the first page.
        int item = THIS_WEEK;
        switch (checkedId){
            case R.id.this_week://本周
                item = THIS_WEEK;
                break;
            case R.id.this_month://这个月
                item = THIS_MONTH;
                break;
            case R.id.total://总计
                item = TOTAL;
                break;
        }
        // The page change comes back through onPageSelected, which checks the same id again.
        // RadioGroup.check on the already-checked id does nothing, so the loop ends there.
        energyRingViewPager.setCurrentItem(item, true);
    }

    @Override
    protected MyBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position){
            case THIS_WEEK://本周
                projectGroup.check(R.id.this_week);
                break;
            case THIS_MONTH://这个月
                projectGroup.check(R.id.this_month);
                break;
            case TOTAL://总计
                projectGroup.check(R.id.total);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt fragments from frags, so the page count is the three added in
     * initWidget.
     */
    private class EnergyRingPagerAdapter extends FragmentPagerAdapter {

        public EnergyRingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return frags.get(position);
        }

        @Override
        public int getCount() {
            return frags.size();
        }
    }
}
