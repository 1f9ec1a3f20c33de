package com.weldavik.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.weldavik.fragment.PersonalMsgFragment;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.PersonalCenterMyMessageActivity;
import com.lanvanor.energyring.frag.PersonalCenterMyMessageCategoryFragment;

/**
 * 我的消息: the page of PersonalCenterMyMessageActivity with the tabs 通知, 活动 and 私信, the last
 * one being PersonalMsgFragment.
 */
public class MyMsgActivity extends PersonalCenterMyMessageActivity {

    /** The new-message dot of each tab, by tab index. */
    private final int[] tabImgs = {R.id.my_message_title_new_notification,
            R.id.my_message_title_new_private, R.id.my_message_title_new_activity};

    @Override
    public void startInvoke() {
        super.startInvoke();
        ((TextView) findViewById(R.id.my_message_title_text_private)).setText("活动");
        ((TextView) findViewById(R.id.my_message_title_text_activity)).setText("私信");
        final Fragment[] pages = {
                PersonalCenterMyMessageCategoryFragment.newInstance(PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_NOTIFICATION),
                PersonalCenterMyMessageCategoryFragment.newInstance(PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_ACTIVITY),
                new PersonalMsgFragment()};
        // Replaces the pager's pages before any of them is built.
        ((ViewPager) findViewById(R.id.personal_center_my_message_pager)).setAdapter(
                new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return pages[position];
                    }

                    @Override
                    public int getCount() {
                        return pages.length;
                    }
                });
    }

    /** Shows the new-message dot of the tab at index. */
    public void showTabImg(int index) {
        findViewById(tabImgs[index]).setVisibility(View.VISIBLE);
    }

    @Override
    public void setMessageStatus(int categoryId, boolean status) {
        if (categoryId == PersonalCenterMyMessageCategoryFragment.MESSAGE_TYPE_ACTIVITY) {
            findViewById(tabImgs[1]).setVisibility(status ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
