/*
 * Hosts four EnergyRingListFrag pages, for ring types 1 to 4, in a ViewPager under four title tabs
 * and an underline image that follows the swipe. Tapping a title moves the pager to the page with
 * the same index in energyRingTitleTexts, and each page change marks only that title as selected,
 * so the title list and the fragment list must stay in the same order. initWidget sizes the
 * underline to a quarter of the screen width, and onPageScrolled moves it. The publish button
 * opens EnergyRingPublishActivity.
 */
package com.lanvanor.energyring.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.EnergyRingPublishActivity;
import com.lanvanor.energyring.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MainEnergyRingFrag extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @Override
    protected MyBasePresenter createPresenter() {
        return null;
    }

    private ViewPager energyRingViewPager;

    private TextView energyRingTitleNewest;
    private TextView energyRingTitleHottest;
    private TextView energyRingTitleChoice;
    private TextView energyRingTitleAttention;

    private ImageView energyRingTitleUnderLine;

    /**
     * Page fragments in tab order; the page at index i belongs to the title at index i of
     * energyRingTitleTexts.
     */
    private List<BaseFragment> frags;

    private EnergyRingPagerAdapter adapter;

    private ImageView energyRingPublish;

    private List<TextView> energyRingTitleTexts;

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_main_energy_ring, container, false);
    }

    @Override
    public void initWidget(View fragmentRootView) {
        energyRingViewPager = (ViewPager) fragmentRootView.findViewById(R.id.energy_ring_view_pager);
        energyRingTitleNewest = (TextView) fragmentRootView.findViewById(R.id.energy_ring_title_newest);
        energyRingTitleHottest = (TextView) fragmentRootView.findViewById(R.id.energy_ring_title_hottest);
        energyRingTitleChoice = (TextView) fragmentRootView.findViewById(R.id.energy_ring_title_choice);
        energyRingTitleAttention = (TextView) fragmentRootView.findViewById(R.id.energy_ring_title_attention);

        energyRingTitleUnderLine = (ImageView) fragmentRootView.findViewById(R.id.energy_ring_underline);

        energyRingPublish = (ImageView) fragmentRootView.findViewById(R.id.energy_ring_frag_publish);

        frags = new ArrayList<>();

        frags.add(EnergyRingListFrag.newInstance(1));
        frags.add(EnergyRingListFrag.newInstance(2));
        frags.add(EnergyRingListFrag.newInstance(3));
        frags.add(EnergyRingListFrag.newInstance(4));

        // Uses the child fragment manager, so the pages are nested under this fragment.
        adapter = new EnergyRingPagerAdapter(getChildFragmentManager());

        energyRingTitleTexts = new ArrayList<>();
        energyRingTitleTexts.add(energyRingTitleNewest);
        energyRingTitleTexts.add(energyRingTitleHottest);
        energyRingTitleTexts.add(energyRingTitleChoice);
        energyRingTitleTexts.add(energyRingTitleAttention);

        calcTextUnderLine();
    }

    /**
     * Makes the underline one tab wide and insets its image by 22% of that width on each side.
     * Example: a screen 1080 pixels wide gives a width of 270 and a padding of 270 * 22 / 100 = 59
     * pixels on each side after integer division.
     */
    private void calcTextUnderLine() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) energyRingTitleUnderLine.getLayoutParams();
        lp.width = dm.widthPixels / 4;
        energyRingTitleUnderLine.setPadding(lp.width * 22 / 100, 0, lp.width * 22 / 100, 0);
        energyRingTitleUnderLine.setLayoutParams(lp);
    }

    @Override
    public void startInvoke(View rootView) {
        energyRingViewPager.setAdapter(adapter);
        energyRingViewPager.addOnPageChangeListener(this);
        energyRingTitleNewest.setOnClickListener(this);
        energyRingTitleHottest.setOnClickListener(this);
        energyRingTitleChoice.setOnClickListener(this);
        energyRingTitleAttention.setOnClickListener(this);
        energyRingPublish.setOnClickListener(this);
        // onPageSelected marks a title only after a page change, so the first title is marked here
        // by hand.
        energyRingTitleNewest.setSelected(true);
        // Keeps up to two pages on each side of the current one; with four pages, the first tab
        // keeps the next two ready, and the last page is created when the user comes near it.
        energyRingViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) energyRingTitleUnderLine.getLayoutParams();
        // Adds one tab width for each whole page plus a quarter of the swipe's pixel offset.
        // Example: with a width of 270, halfway from page 1 to page 2 on a pager 1080 pixels wide,
        // positionOffsetPixels is 540, so leftMargin = 135 + 270 = 405.
        lp.leftMargin = positionOffsetPixels / 4 + lp.width * position;
        energyRingTitleUnderLine.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < energyRingTitleTexts.size(); i++) {
            energyRingTitleTexts.get(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // contains uses equals, which for views means the same object; the loop finds the tapped
        // title's index and scrolls to the matching page.
        if (v instanceof TextView && energyRingTitleTexts.contains(v)) {
            for (int i = 0; i < energyRingTitleTexts.size(); i++) {
                if (energyRingTitleTexts.get(i) == v) {
                    energyRingViewPager.setCurrentItem(i, true);
                    break;
                }
            }
        }
        // Only the publish button has an action here; title taps, already handled above, fall
        // through to default.
        switch (v.getId()) {
            case R.id.energy_ring_frag_publish:
                Intent intent = new Intent(getActivity(), EnergyRingPublishActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Serves the prebuilt fragments from frags by position; the count follows the list size, which
     * is four here.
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
