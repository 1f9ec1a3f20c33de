/*
 * Hosts a three-tab pager of PK list fragments, with an underline that slides under the tab
 * titles. initWidget builds the title array, three PkAdvanceListFragment pages created with 5, 6
 * and 7, and the pager adapter, and sizes the underline. startInvoke then attaches the adapter and
 * listeners, so it relies on initWidget having run first. Page scroll events move the underline,
 * page selection marks the matching title, and tapping a title moves the pager. notifyCurrentAward
 * stores the award id that a later tap on the award label passes to the award detail screen.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.entities.PkAdvanceBaseEntity;
import com.lanvanor.energyring.frag.PkAdvanceListFragment;

public class PKAdvanceActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager contentPager;
    private TextView titleRankListTextView;
    private TextView titleNewestTextView;
    private TextView titleAttentionTextView;
    private ImageView underLine;
    private TextView currentAward;
    private ImageView publishImage;

    /**
     * Index i here matches pager page i; onPageSelected and onClick both rely on this order.
     */
    private TextView[] titleTextViews;

    private BaseFragment[] contentFrags;
    private ContentAdapter adapter;
    /**
     * Stays 0 until notifyCurrentAward is called, so an earlier tap on the award label sends 0.
     */
    private int awardId;

    @Override
    protected MyBasePresenter createPresenter() {
        // This screen works without a presenter.
        return null;
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_advance_pk);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        contentPager = (ViewPager) findViewById(R.id.advance_pk_content_view_pager);
        titleRankListTextView = (TextView) findViewById(R.id.advance_pk_title_rank_list);
        titleNewestTextView = (TextView) findViewById(R.id.advance_pk_title_newest);
        titleAttentionTextView = (TextView) findViewById(R.id.advance_pk_title_attention);
        underLine = (ImageView) findViewById(R.id.advance_pk_underline);
        currentAward = (TextView) findViewById(R.id.pk_advance_current_award);
        publishImage = (ImageView) findViewById(R.id.pk_advance_publish_image);

        titleTextViews = new TextView[]{titleRankListTextView, titleNewestTextView, titleAttentionTextView};
        // list types: rank, newest, attention
        contentFrags = new BaseFragment[]{
                PkAdvanceListFragment.newInstance(5),
                PkAdvanceListFragment.newInstance(6),
                PkAdvanceListFragment.newInstance(7)
        };
        adapter = new ContentAdapter(getSupportFragmentManager());
        // Sets the underline width here, because onPageScrolled uses that width to compute the
        // margin.
        calcTextUnderLine();
    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.advance_pk);
        contentPager.setAdapter(adapter);
        contentPager.addOnPageChangeListener(this);
        titleRankListTextView.setOnClickListener(this);
        titleNewestTextView.setOnClickListener(this);
        titleAttentionTextView.setOnClickListener(this);

        currentAward.setOnClickListener(this);
        publishImage.setOnClickListener(this);

        // With three pages the limit is 2, so every page stays attached whichever one is shown.
        contentPager.setOffscreenPageLimit(contentFrags.length - 1);
    }

    /**
     * Makes the underline one third of the screen width, one slot per tab; a 1080 px wide screen
     * gives 360 px.
     */
    private void calcTextUnderLine() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) underLine.getLayoutParams();
        lp.width = dm.widthPixels / 3;
        underLine.setLayoutParams(lp);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) underLine.getLayoutParams();
        // The margin is one tab width per whole page plus a third of the pixel offset. With 360 px
        // tabs, position 1 and an offset of 540 px, this gives 360 + 180 = 540.
        lp.leftMargin = positionOffsetPixels / 3  + lp.width * position;
        underLine.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // Marks only the title at the selected position and clears the other two.
        for (int i = 0; i < titleTextViews.length; i++) {
            titleTextViews[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Tab titles and the award label are TextViews, so they are handled here and the method
        // returns. The publish image is an ImageView, so it reaches the switch below.
        if (v instanceof TextView) {
            for (int i = 0; i < titleTextViews.length; i++) {
                if (titleTextViews[i] == v) {
                    contentPager.setCurrentItem(i, true);
                    break;
                }
            }

            // The award label is also a TextView but is not in titleTextViews, so the loop above
            // leaves it to this check.
            if (v.getId() == R.id.pk_advance_current_award) {
                Intent intent = new Intent(this, PKAdvanceAwardDetailActivity.class);
                intent.putExtra("awardId", awardId);
                startActivity(intent);
            }
            return;
        }
        switch (v.getId()) {
            case R.id.pk_advance_publish_image:
                Intent intent = new Intent(this, EnergyRingPublishActivity.class);
                // Opens the publish screen in mode 2.
                intent.putExtra("publish_type", 2);
                startActivity(intent);
                break;
        }

    }

    /**
     * Stores the id on every call. The label is filled and shown only when the award name is
     * non-empty; otherwise its visibility is left unchanged.
     */
    public void notifyCurrentAward(PkAdvanceBaseEntity.PkAdvanceAndAwardEntity awardEntity) {
        awardId = awardEntity.getAwardId();
        if (!TextUtils.isEmpty(awardEntity.getAwardName())) {
            currentAward.setText(getString(R.string.pk_advance_current_award, awardEntity.getAwardName()));
            currentAward.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Serves the fragments built in initWidget instead of creating new ones, so getCount is always
     * the array length, 3.
     */
    private class ContentAdapter extends FragmentPagerAdapter {

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return contentFrags[position];
        }

        @Override
        public int getCount() {
            return contentFrags.length;
        }
    }
}
