/*
 * Shows three message categories (notification, private and activity) as ViewPager pages under
 * three title tabs with a sliding underline, each tab with its own "new" marker. initWidget looks
 * up the views and builds the fragments and the adapter, and startInvoke attaches the adapter and
 * listeners, so it relies on initWidget having run. A swipe updates the underline and the selected
 * title, and a tap on a title moves the pager. setMessageStatus lets other code show or hide the
 * markers for the private and activity tabs.
 */
package com.lanvanor.energyring.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.frag.PersonalCenterMyMessageCategoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 个人中心 - 我的消息
 */
public class PersonalCenterMyMessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener ,
        View.OnClickListener {

    private ViewPager messagePager;
    private TextView titleTextNotification;
    private TextView titleTextPrivate;
    private TextView titleTextActivity;
    private ImageView underline;
    /**
     * New-message markers, one per tab, shown and hidden only through setMessageStatus.
     */
    private ImageView newNotification;
    private ImageView newPrivate;
    private ImageView newActivity;
    /**
     * Page fragments in the same order as the titles; getItem hands these exact instances to the
     * adapter.
     */
    private List<PersonalCenterMyMessageCategoryFragment> fragments;
    private MessagePagerAdapter pagerAdapter;

    private List<TextView> TitleTextList;

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_center_my_message);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        messagePager = (ViewPager) findViewById(R.id.personal_center_my_message_pager);
        titleTextNotification = (TextView) findViewById(R.id.my_message_title_text_notification);
        titleTextPrivate = (TextView) findViewById(R.id.my_message_title_text_private);
        titleTextActivity = (TextView) findViewById(R.id.my_message_title_text_activity);
        underline = (ImageView) findViewById(R.id.my_message_title_underline);

        newNotification = (ImageView) findViewById(R.id.my_message_title_new_notification);
        newPrivate = (ImageView) findViewById(R.id.my_message_title_new_private);
        newActivity = (ImageView) findViewById(R.id.my_message_title_new_activity);

        fragments = new ArrayList<>();
        fragments.add(PersonalCenterMyMessageCategoryFragment.newInstance(PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_NOTIFICATION));
        fragments.add(PersonalCenterMyMessageCategoryFragment.newInstance(PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_PRIVATE));
        fragments.add(PersonalCenterMyMessageCategoryFragment.newInstance(PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_ACTIVITY));

        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());

        TitleTextList = new ArrayList<>();
        TitleTextList.add(titleTextNotification);
        TitleTextList.add(titleTextPrivate);
        TitleTextList.add(titleTextActivity);
    }

    /**
     * 非网络拉取消息接口
     * @param categoryId 消息分类 活动、私信
     * @param status 是否产生新消息
     */
    public void setMessageStatus( int categoryId,boolean status) {
        // Only the activity and private categories have a case; the notification category or any
        // other id falls to default and leaves every marker unchanged.
        switch (categoryId) {
            case PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_ACTIVITY: //活动消息
                if (status) {
                    newActivity.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE hides the marker but keeps its layout space, so the title row does
                    // not shift.
                    newActivity.setVisibility(View.INVISIBLE);
                }
                break;
            case PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_PRIVATE: //私信消息
                if (status) {
                    newPrivate.setVisibility(View.VISIBLE);
                } else {
                    newPrivate.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected MyBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.personal_center_my_message);
        calcTextUnderLine();

        messagePager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        messagePager.setOffscreenPageLimit(2);
        messagePager.addOnPageChangeListener(this);

        titleTextNotification.setOnClickListener(this);
        titleTextPrivate.setOnClickListener(this);
        titleTextActivity.setOnClickListener(this);

        // The pager always starts on page 0 here, and that first page does not fire
        // onPageSelected, so its title is selected by hand.
        titleTextNotification.setSelected(true);
    }

    private void calcTextUnderLine() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) underline.getLayoutParams();
        // The underline covers one tab, a third of the display width; a 720 px wide display gives
        // 240 px.
        lp.width = dm.widthPixels / 3;
        underline.setLayoutParams(lp);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) underline.getLayoutParams();
        // Places the underline at its page's slot plus a third of the scroll distance. With width
        // 240, position 0 scrolled 360 px gives 120; position 1 at rest gives 240.
        lp.leftMargin = positionOffsetPixels / 3 + lp.width * position;
        underline.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < TitleTextList.size(); i++) {
            // Exactly one title ends up selected, the one at the new page's index.
            TitleTextList.get(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // A tapped title's index in TitleTextList becomes the target page, reached with a smooth
        // scroll.
        if (v instanceof TextView && TitleTextList.contains(v)) {
            for (int i = 0; i < TitleTextList.size(); i++) {
                if (TitleTextList.get(i) == v) {
                    messagePager.setCurrentItem(i, true);
                    break;
                }
            }
            return;
        }
        // Container views with the three title ids map to fixed pages 0, 1 and 2; other views are
        // ignored.
        if (v instanceof LinearLayout) {
            switch (v.getId()) {
                case R.id.my_message_title_notification:
                    messagePager.setCurrentItem(0, true);
                    break;
                case R.id.my_message_title_private:
                    messagePager.setCurrentItem(1, true);
                    break;
                case R.id.my_message_title_activity:
                    messagePager.setCurrentItem(2, true);
                    break;
            }
            return;
        }
    }

    /**
     * Serves pages directly from fragments, so the page count and order follow that list.
     */
    private class MessagePagerAdapter extends FragmentPagerAdapter {

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
