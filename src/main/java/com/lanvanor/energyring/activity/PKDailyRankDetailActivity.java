/*
 * Shows another user's report items in a list, with a one-image banner above it and a follow
 * toggle added to the toolbar. initWidget finds the views, reads the intent extras and attaches
 * the follow view. startInvoke then wires the adapters, starts the banner timer and asks the
 * presenter for the user's detail. The presenter answers through the callbacks here, which refresh
 * the list, the like flags and the follow label. A background Timer posts messages to UIHandler,
 * which moves the pager on the main thread, and onDestroy stops both.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.DailyPKOtherProjectRequreAdapter;
import com.lanvanor.energyring.adapters.DailyPkDetailPagerAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.DailyPKProjectBaseEntity;
import com.lanvanor.energyring.entities.DailyPKRankListBaseEntity;
import com.lanvanor.energyring.entities.ReportBaseEntity;
import com.lanvanor.energyring.presenter.PKRequreOtherProjectPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPKRequreOtherProjectInterface;
import com.lanvanor.energyring.presenter.interfaces.IPkDailyInterface;
import com.lanvanor.energyring.widget.listview.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The generic arguments tie this screen to PKRequreOtherProjectPresenter, and the many empty
 * callbacks exist only because the interfaces require them.
 */
public class PKDailyRankDetailActivity
        extends NeedLoginActivity<IPkDailyInterface, PKRequreOtherProjectPresenter>
        implements IPKRequreOtherProjectInterface, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 每5秒中更新一次Adv
     */
    public static final int DELAY_TIME = 5000;

    private XListView listview;
    private int oUserId;
    private String nickname;
    private LinearLayout pagerDotLayout;
    private ViewPager pkAdvViewPager;
    private DailyPkDetailPagerAdapter advPagerAdapter;
    private DailyPKOtherProjectRequreAdapter adapter;
    private TextView focusTextView;

    //自动滚动Adv
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(UIHandler.POST_NEXT_IMAGE);
        }
    };
    /**
     * Passing true makes the timer thread a daemon, so it does not keep the process alive on its
     * own.
     */
    private Timer timer = new Timer(true);
    private UIHandler handler;

    @Override
    protected PKRequreOtherProjectPresenter createPresenter() {
        return new PKRequreOtherProjectPresenter(this);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_pk_daily_rank_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        listview = (XListView) this.findViewById(R.id.pk_daily_rank_detail_project_list_view);
        // A missing extra yields -2, which is passed unchanged to both presenter calls that take
        // this id.
        oUserId = this.getIntent().getIntExtra("oUserId", -2);
        nickname = this.getIntent().getStringExtra("name");
        pagerDotLayout = (LinearLayout) findViewById(R.id.pk_adv_view_pager_dot_layout);
        pkAdvViewPager = (ViewPager) findViewById(R.id.pk_adv_view_pager);
        advPagerAdapter = new DailyPkDetailPagerAdapter(this);
        adapter = new DailyPKOtherProjectRequreAdapter(this);

        //关注按钮
        View v = LayoutInflater.from(this).inflate(R.layout.view_pk_daily_rank_detail_focus, toolbar, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = 10;
        RelativeLayout container = (RelativeLayout) toolbar.getParent();
        container.addView(v, lp);
        focusTextView = (TextView) v.findViewById(R.id.view_pk_daily_rank_detail_focus);
        // The button stays hidden until dealOtherReportRecord sets its label from the real follow
        // state, so it cannot be tapped with a wrong label.
        focusTextView.setVisibility(View.GONE);
    }

    @Override
    public void startInvoke() {
        listview.setAdapter(adapter);
        setMyTitle(nickname);
        // The handler must exist before the timer is scheduled two lines below, since the task
        // reads it.
        handler = new UIHandler(this);
        pkAdvViewPager.setAdapter(advPagerAdapter);
        pkAdvViewPager.addOnPageChangeListener(this);
        // The first tick comes after 5000 ms, then one every 5000 ms, so the banner moves at 5 s,
        // 10 s, 15 s and so on.
        timer.schedule(task, DELAY_TIME, DELAY_TIME);
        focusTextView.setOnClickListener(this);

        adapter.setOnZanClickListener(new DailyPKOtherProjectRequreAdapter.onZanClickListener() {
            @Override
            public void onZanClick(ReportBaseEntity.ReportEntity.ReportItemInfo item, boolean destroy) {
                // A liked item sends 2, which undoes the like, and any other item sends 1. The
                // presenter reports the outcome through dealDianZan or cancledealDianZan.
                mPresenter.postDianZan(item.isZan() ? 2 : 1, item.getRepItemId());
            }
        });

        // The banner holds exactly one image, taken from the "picimg" extra, so exactly one dot is
        // created below.
        List<String> source = new ArrayList<>();
        source.add(getIntent().getStringExtra("picimg"));

        advPagerAdapter.setSource(source);
        // Each dot is 15x15 px with 5 px on each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
        lp.leftMargin = 5;
        lp.rightMargin = 5;
        // Old dots are cleared first so the dot count always equals the size of the source list.
        pagerDotLayout.removeAllViews();
        for (int i = 0; i < source.size(); i++) {
            View v = new View(this);
            v.setBackgroundResource(R.drawable.view_pager_dot);
            pagerDotLayout.addView(v, lp);
        }
        // The result arrives in dealOtherReportRecord, which fills the list and reveals the follow
        // button.
        mPresenter.ReQureDetail(oUserId);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void httpError() {

    }

    @Override
    public void dealOtherReportRecord(ReportBaseEntity.ReportEntity projectList) {
        adapter.setNewSource(projectList.getReportItemInfo());
        // An isHeart of 0 shows the add label, and any other value shows the followed label.
        focusTextView.setText(projectList.getIsHeart() == 0 ? "+ 关注" : "已关注");
        focusTextView.setVisibility(View.VISIBLE);
    }


    @Override
    public void dealDianZan(int reportId) {
        // The list is searched by repItemId, only the first match is marked liked, and an id with
        // no match changes nothing.
        List<ReportBaseEntity.ReportEntity.ReportItemInfo> reportRankEntityList = adapter.getData();
        for (int i = 0; i < reportRankEntityList.size(); i++) {
            if (reportRankEntityList.get(i).getRepItemId() == reportId) {
                ReportBaseEntity.ReportEntity.ReportItemInfo item = reportRankEntityList.get(i);
                item.setHasLike(1);
                reportRankEntityList.set(i, item);
                adapter.notifyDataSetChanged();

                // The result lets the caller mirror the change, with type 1 for a like here and
                // type 2 in the cancel path.
                setResult(RESULT_OK, new Intent().putExtra("repItemId", reportId).putExtra("type", 1));
                return;
            }
        }
    }

    @Override
    public void cancledealDianZan(int reportId) {
        List<ReportBaseEntity.ReportEntity.ReportItemInfo> reportRankEntityList = adapter.getData();
        for (int i = 0; i < reportRankEntityList.size(); i++) {
            if (reportRankEntityList.get(i).getRepItemId() == reportId) {
                ReportBaseEntity.ReportEntity.ReportItemInfo item = reportRankEntityList.get(i);
                item.setHasLike(0);
                reportRankEntityList.set(i, item);
                adapter.notifyDataSetChanged();

                setResult(RESULT_OK, new Intent().putExtra("repItemId", reportId).putExtra("type", 2));
                return;
            }
        }
    }

    @Override
    public void receivePkProjectList(List<DailyPKProjectBaseEntity.DailyPKProjectEntity> projectList) {

    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps any pager position onto a dot index. With the single dot built in
        // startInvoke, position 3 gives 3 % 1 = 0.
        int selectPosition = position % pagerDotLayout.getChildCount();
        for (int i = 0; i < pagerDotLayout.getChildCount(); i++) {
            pagerDotLayout.getChildAt(i).setSelected(selectPosition == i);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer and the task prevents further messages. Clearing the weak reference
        // turns any message still queued into a no-op in handleMessage.
        timer.purge();
        timer.cancel();
        task.cancel();
        if (handler.fragWeakReference != null) {
            handler.fragWeakReference.clear();
        }
    }

    @Override
    public void loadPkProjectListFromDatabase(List<DailyPKProjectBaseEntity.DailyPKProjectEntity> projectList) {

    }

    @Override
    public void onLoadPkRankListFromDatabase(List<DailyPKRankListBaseEntity.DailyPKRankEntity> pkRankListEntity) {

    }

    @Override
    public void onLoadMyPkRankInfo(DailyPKRankListBaseEntity.DailyPKRankEntity myPkInfo) {

    }

    @Override
    protected void loginSuccessCallback() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_pk_daily_rank_detail_focus:
                // 走关注逻辑
                mPresenter.addOrCancelGuanZhuWay(focusTextView.getText().toString().equals("已关注") ? 2 : 1, oUserId);
                break;
        }
    }

    @Override
    public void addHeartSuccess() {
        Toast toast = Toast.makeText(this, "添加关注成功", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // The label is updated only after the presenter reports success, so it keeps matching the
        // server's answer for the next tap.
        focusTextView.setText("已关注");
    }

    @Override
    public void cancelHeartSuccess() {
        Toast toast = Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        focusTextView.setText("+ 关注");
    }

    /**
     * The static nested class, together with the weak reference, keeps queued messages from
     * holding the activity in memory.
     */
    public static class UIHandler extends Handler {
        public static final int POST_NEXT_IMAGE = 145;
        WeakReference<PKDailyRankDetailActivity> fragWeakReference;

        UIHandler(PKDailyRankDetailActivity fragment) {
            super();
            fragWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PKDailyRankDetailActivity fragment = null;
            switch (msg.what) {
                case POST_NEXT_IMAGE:
                    // The reference is null after onDestroy clears it, so late ticks do nothing.
                    fragment = fragWeakReference.get();
                    if (fragment != null) {
                        // The pager moves one page past the current one with a smooth scroll.
                        fragment.pkAdvViewPager.setCurrentItem(fragment.pkAdvViewPager.getCurrentItem() + 1, true);
                    }
                    break;

            }
        }
    }
}
