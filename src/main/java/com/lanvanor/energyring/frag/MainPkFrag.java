/*
 * Shows the PK home screen: an advert carousel that advances by itself, the user's PK statistics
 * and buttons that open the other PK screens. initWidget finds the views and builds the adapter
 * and handler, and startInvoke then wires the listeners, asks the presenter for adverts and starts
 * a repeating timer. Each timer tick sends a message to UIHandler, which moves the carousel
 * forward one page on the handler's thread, and the presenter hands the adverts back through
 * receiveAdv. onResume reloads the statistics over HTTP with pkData, and onDestroy stops the timer
 * and drops the handler's reference to the fragment.
 */
package com.lanvanor.energyring.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.PKAdvanceActivity;
import com.lanvanor.energyring.activity.PKDailyActivity;
import com.lanvanor.energyring.activity.PersonalDailyPKActivity;
import com.lanvanor.energyring.adapters.PkAdvPagerAdapter;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.PkAdvBaseEntity;
import com.lanvanor.energyring.presenter.PkAdvPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPkAdvInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.StaticData.StaticData;
import com.raltania.model.pksort_Model;
import com.raltania.myActivity.Pk_Gui;
import com.raltania.network.saveFile;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainPkFrag extends BaseFragment<IPkAdvInterface, PkAdvPresenter> implements View.OnClickListener,
        IPkAdvInterface, ViewPager.OnPageChangeListener {
    /**
     * Milliseconds, used as both the first delay and the period of the carousel timer, so the
     * first page change comes 5 s after startInvoke and then one every 5 s.
     */
    public static final int DELAY_TIME = 5000;
    private LinearLayout pagerDotLayout;
    private PkAdvPagerAdapter advPagerAdapter;
    private ViewPager pkAdvViewPager;
    private Button dailyPKDetail;
    private Button advancePKDetail;

    private UIHandler handler;
    /**
     * A daemon timer, so it never keeps the process alive; it is created once per fragment, and
     * once onDestroy cancels it no further tasks can be scheduled on it.
     */
    private Timer timer = new Timer(true);

    private TextView count_Txt;
    private TextView allday_Txt;
    private TextView zan_Txt;
    private TextView sort_Txt;

    public MainPkFrag() {

    }

    @Override
    protected PkAdvPresenter createPresenter() {
        PkAdvPresenter pkAdvPresenter = new PkAdvPresenter();
        // Cached adverts are requested while the presenter is being built, before the server
        // request that startInvoke makes.
        pkAdvPresenter.loadAdvListFromDatabase();
        return pkAdvPresenter;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_main_pk, container, false);
    }

    @Override
    public void initWidget(View view) {
        dailyPKDetail = (Button) view.findViewById(R.id.pk_daily_see_detail);
        advancePKDetail = (Button) view.findViewById(R.id.pk_advance_see_detail);

        pagerDotLayout = (LinearLayout) view.findViewById(R.id.pk_adv_view_pager_dot_layout);
        pkAdvViewPager = (ViewPager) view.findViewById(R.id.pk_adv_view_pager);
        advPagerAdapter = new PkAdvPagerAdapter(getActivity());
        // The handler has to exist before startInvoke schedules RequestTimerTask, because every
        // tick sends its message through this field.
        handler = new UIHandler(this);

        RelativeLayout pkdataRel = (RelativeLayout) view.findViewById(R.id.pkdata_Rel);
        StaticData.ViewScale(pkdataRel, 0, 300);

        count_Txt = (TextView) view.findViewById(R.id.count_Txt);
        allday_Txt = (TextView) view.findViewById(R.id.allday_Txt);
        zan_Txt = (TextView) view.findViewById(R.id.zan_Txt);
        sort_Txt = (TextView) view.findViewById(R.id.sort_Txt);

        //项目橱窗
        LinearLayout pk_daily_Lin = (LinearLayout) view.findViewById(R.id.pk_daily_Lin);
        StaticData.ViewScale(pk_daily_Lin, 0, 360);
        //私塾橱窗
        LinearLayout pk_advance_Lin = (LinearLayout) view.findViewById(R.id.pk_advance_Lin);
        StaticData.ViewScale(pk_advance_Lin, 0, 360);
        //专注排行榜
        TextView pkRightTxt = (TextView) view.findViewById(R.id.pk_rightTxt);

        pkdataRel.setOnClickListener(new pkdata_Rel());
        pkRightTxt.setOnClickListener(new pk_rightTxt());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the statistics are fetched again each time
        // the user comes back to this screen.
        pkData(saveFile.BaseUrl + saveFile.PkData);
    }

    @Override
    public void startInvoke(View view) {
        dailyPKDetail.setOnClickListener(this);
        advancePKDetail.setOnClickListener(this);

        pkAdvViewPager.setAdapter(advPagerAdapter);
        mPresenter.getAdvFromServer();
        pkAdvViewPager.addOnPageChangeListener(this);
        // Ticks run on the timer's background thread, which is why the task only posts a message
        // and does not touch the pager itself.
        timer.schedule(new RequestTimerTask(), DELAY_TIME, DELAY_TIME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pk_daily_see_detail: {
                Intent intent = new Intent(getActivity(), PKDailyActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.pk_advance_see_detail: {
                Intent intent = new Intent(getActivity(), PKAdvanceActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void receiveAdv(List<PkAdvBaseEntity.PkAdvEntity> data) {
        advPagerAdapter.setSource(data);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
        lp.leftMargin = 5;
        lp.rightMargin = 5;
        pagerDotLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.view_pager_dot);
            pagerDotLayout.addView(view, lp);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void httpError() {
        httpConnectFailed();
    }

    @Override
    public void msgError(BaseEntity entity) {
        toastPrintShort(entity.getMsg());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Folds the page index back onto a dot index, so that page 7 with 3 dots selects dot 1.
        // Exactly one dot is marked selected after each page change.
        position = position % pagerDotLayout.getChildCount();
        for (int i = 0; i < pagerDotLayout.getChildCount(); i++) {
            pagerDotLayout.getChildAt(i).setSelected(position == i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ticks. Clearing the weak reference makes any message still
        // queued find no fragment, so it does nothing.
        timer.purge();
        timer.cancel();
        if (handler.fragWeakReference != null) handler.fragWeakReference.clear();
    }

    /**
     * Static, and it holds the fragment only through a WeakReference, so pending messages do not
     * keep a destroyed fragment in memory. It is built with the no-argument Handler constructor,
     * so it runs on the looper of the thread that called initWidget.
     */
    public static class UIHandler extends Handler {
        public static final int POST_NEXT_IMAGE = 145;
        WeakReference<MainPkFrag> fragWeakReference;

        UIHandler(MainPkFrag pkFrag) {
            fragWeakReference = new WeakReference<>(pkFrag);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case POST_NEXT_IMAGE: {
                    MainPkFrag frag;
                    if ((frag = fragWeakReference.get()) != null) {
                        // Moves one page forward with smooth scrolling, starting from wherever the
                        // user last left the pager.
                        frag.pkAdvViewPager.setCurrentItem(frag.pkAdvViewPager.getCurrentItem() + 1, true);
                    }
                    break;
                }
            }
        }
    }

    class RequestTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(UIHandler.POST_NEXT_IMAGE);
        }
    }

    //专注排行榜
    public class pk_rightTxt implements View.OnClickListener {

        /**
         * Opens the ranking screen.
         */
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Pk_Gui.class);
            startActivity(intent);
        }
    }

    //点击PK记录
    public class pkdata_Rel implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent i = new Intent(getActivity(), PersonalDailyPKActivity.class);
            // The tab index is sent as the string "1", not as an int, so the receiving screen has
            // to read it as a string extra.
            i.putExtra("tabIndex", "1");
            startActivity(i);
        }
    }

    /**
     * Sends an asynchronous GET to the given URL with the logged-in user's id as the userId query
     * parameter. The callback sets the four statistic texts from the first element of the
     * response's data list. Errors and cancellations are ignored, so on a network failure the
     * texts keep their previous values.
     */
    public void pkData(String BaseUrl) {
        RequestParams params = new RequestParams(BaseUrl);
        params.addQueryStringParameter("userId", LoginSession.getSession().getUserInfo().getUse_id() + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    pksort_Model model = gson.fromJson(result, pksort_Model.class);
                    // When the server reports failure, a toast is shown only while the fragment is
                    // still attached, because getActivity() is null once it has been detached.
                    if (model.isIsSuccess() == true) {
                        // The count uses 90 px text for the number and 20 px for the unit
                        // character; the other three values use 36 px for the number.
                        TextsColor(90, 20, model.getData().get(0).getReportNum() + "次", count_Txt);
                        TextsColor(36, 20, model.getData().get(0).getAllDayNum() + "天", allday_Txt);
                        TextsColor(36, 20, model.getData().get(0).getGoods() + "个", zan_Txt);
                        TextsColor(36, 20, model.getData().get(0).getGoodsRanking() + "名", sort_Txt);
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Both sizes are absolute pixel sizes. With "12次", size 90 and endsize 20, the span over
     * characters 0 to 3 sets 90 px, and the later span over characters 2 to 3 sets the last
     * character to 20 px. alltext must contain at least one character, since the second span
     * starts at length - 1.
     */
    public void TextsColor(int size, int endsize, String alltext, TextView myTxt) {
        SpannableStringBuilder style = new SpannableStringBuilder(alltext);
        //整段文字用size大小，最后一个字用endsize大小
        style.setSpan(new AbsoluteSizeSpan(size), 0, alltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(endsize), alltext.length() - 1, alltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myTxt.setText(style);
    }
}
