/*
 * Shows three friendship lists (friends, followed and fans) as ViewPager pages under a row of
 * three title tabs with a sliding underline. initWidget builds the views, the three category
 * fragments and the adapter, and startInvoke then wires the pager, the listeners and the starting
 * page, so initWidget has to run first. Paging and tapping stay in step: a swipe moves the
 * underline and the selected title, and a tap on a title moves the pager. Other code refreshes the
 * lists through refreshData and updates the tab labels through the three count setters.
 */
package com.lanvanor.energyring.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.frag.PersonalCenterMyFriendshipCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterMyFriendActivity extends BaseActivity implements ViewPager.OnPageChangeListener ,
        View.OnClickListener {
    /**
     * Intent extra key holding the page to open; expected values are FRIEND_FRIEND,
     * FRIEND_ATTENTION or FRIEND_FANS, which match the fragment order built in initWidget.
     */
    public static final String FRIEND_CHECK_POSITION = "friend_check_position";

    public static final int FRIEND_FRIEND = 0;
    public static final int FRIEND_ATTENTION = 1;
    public static final int FRIEND_FANS = 2;

    private ViewPager messagePager;
    private TextView titleTextNotification;
    private TextView titleTextPrivate;
    private TextView titleTextActivity;
    private ImageView underline;

    /**
     * Page fragments in tab order; instantiateItem overwrites each entry with the fragment the
     * FragmentManager actually attached, so refreshData reaches the live instances.
     */
    private List<PersonalCenterMyFriendshipCategoryFragment> fragments;
    private FriendshipPagerAdapter pagerAdapter;

    /**
     * Title views in the same order as the pages, so an index into this list is also a pager
     * position in onPageSelected and onClick.
     */
    private List<TextView> TitleTextList;

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_center_my_friendship);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        messagePager = (ViewPager) findViewById(R.id.personal_center_my_message_pager);
        titleTextNotification = (TextView) findViewById(R.id.my_message_title_text_notification);
        titleTextPrivate = (TextView) findViewById(R.id.my_message_title_text_private);
        titleTextActivity = (TextView) findViewById(R.id.my_message_title_text_activity);
        underline = (ImageView) findViewById(R.id.my_message_title_underline);

        fragments = new ArrayList<>();
        fragments.add(PersonalCenterMyFriendshipCategoryFragment.newInstance(PersonalCenterMyFriendshipCategoryFragment.FRIENDSHIP_CATEGORY_FRIEND));
        fragments.add(PersonalCenterMyFriendshipCategoryFragment.newInstance(PersonalCenterMyFriendshipCategoryFragment.FRIENDSHIP_CATEGORY_ATTENTION));
        fragments.add(PersonalCenterMyFriendshipCategoryFragment.newInstance(PersonalCenterMyFriendshipCategoryFragment.FRIENDSHIP_CATEGORY_FANS));

        pagerAdapter = new FriendshipPagerAdapter(getSupportFragmentManager());

        TitleTextList = new ArrayList<>();
        TitleTextList.add(titleTextNotification);
        TitleTextList.add(titleTextPrivate);
        TitleTextList.add(titleTextActivity);

        // "*" fills the count slot of each label until real counts arrive through the setters
        // below.
        setMyFriendCount("*");
        setAttentionCount("*");
        setFansCount("*");
    }

    /**
     * 刷新好友、关注、粉丝数据列表
     */
    public void refreshData() {
        // Refreshes every page, not just the visible one; all three stay attached because of the
        // offscreen limit set in startInvoke.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).refreshDataList();
        }
    }

    @Override
    protected MyBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.personal_center_my_friendship);
        calcTextUnderLine();

        messagePager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps both other pages alive from any position, so no
        // page is destroyed while swiping.
        messagePager.setOffscreenPageLimit(2);
        // The listener is registered before the setCurrentItem call below, so a starting page
        // other than 0 fires onPageSelected and moves the title selection off the first title.
        messagePager.addOnPageChangeListener(this);

        titleTextNotification.setOnClickListener(this);
        titleTextPrivate.setOnClickListener(this);
        titleTextActivity.setOnClickListener(this);

        // Selected by hand because the pager starts on page 0 without calling onPageSelected for
        // it.
        titleTextNotification.setSelected(true);

        // 根据Intent中参数值选中指定页面，默认为好友页面
        messagePager.setCurrentItem(getIntent().getIntExtra(FRIEND_CHECK_POSITION, FRIEND_FRIEND));
    }

    private void calcTextUnderLine() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) underline.getLayoutParams();
        // The underline covers one tab, a third of the display width; a 1080 px wide display gives
        // 360 px.
        lp.width = dm.widthPixels / 3;
        underline.setLayoutParams(lp);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) underline.getLayoutParams();
        // Places the underline at its page's slot plus a third of the scroll distance. With width
        // 360, position 1 scrolled 540 px gives 180 + 360 = 540; position 2 at rest gives 720.
        lp.leftMargin = positionOffsetPixels / 3 + lp.width * position;
        underline.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < TitleTextList.size(); i++) {
            // Exactly one title ends up selected, the one whose index equals the new page.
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
        // Container views with the three title ids map to fixed pages 0, 1 and 2; any other view
        // is ignored.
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
     * 显示我的好友数量
     * @param count
     */
    public void setMyFriendCount(String count) {
        // Loads the label's format string and substitutes count; the other two setters do the same
        // for the second and third titles.
        titleTextNotification.setText(String.format(getResources()
                .getString(R.string.my_friendship_friend),count));
    }

    /**
     * 显示关注数量
     * @param count
     */
    public void setAttentionCount(String count) {
        titleTextPrivate.setText(String.format(getResources()
                .getString(R.string.my_friendship_attention),count));
    }

    /**
     * 显示粉丝数量
     * @param count
     */
    public void setFansCount(String count) {
        titleTextActivity.setText(String.format(getResources()
                .getString(R.string.my_friendship_fans),count));
    }

    /**
     * Serves the pages straight from fragments, and getCount follows that list's size.
     */
    private class FriendshipPagerAdapter extends FragmentPagerAdapter {

        public FriendshipPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager hands back its restored fragment; keep the list in step.
            PersonalCenterMyFriendshipCategoryFragment fragment =
                    (PersonalCenterMyFriendshipCategoryFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
