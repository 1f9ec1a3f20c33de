/*
 * Runs the study section as four swipeable pages, with a row of four title texts and an underline
 * that slides beneath them. The pages are held in a shared frags list that the inner
 * StudyPagerAdapter reads from, and onLoadTabList rebuilds that list and renames the titles from
 * the tab entities the presenter delivers. Page-change callbacks keep the title selection and the
 * underline position in step with the pager. Moving to the last page tells the XueBaListFrag
 * instance that login succeeded, and previousFragmentDisplay can return to the last page that was
 * not the last one.
 */
package com.lanvanor.energyring.frag;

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

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.entities.StudyTabBaseEntity;
import com.lanvanor.energyring.presenter.StudyMainPresenter;
import com.lanvanor.energyring.presenter.interfaces.IStudyMainInterface;

import java.util.ArrayList;
import java.util.List;

public class MainStudyFrag extends BaseFragment<IStudyMainInterface, StudyMainPresenter> implements IStudyMainInterface,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView studyTitleNewest;
    private TextView studyTitleHottest;
    private TextView studyTitleChoice;
    private TextView studyTitleRankList;
    private List<TextView> studyTitleTexts;

    private ImageView studyTitleUnderLine;

    private ViewPager studyViewPager;
    private StudyPagerAdapter adapter;

    /**
     * Read directly by StudyPagerAdapter, so any change to this list must be followed by
     * adapter.notifyDataSetChanged().
     */
    private List<BaseFragment> frags;

    /**
     * Index of the most recent selected page other than the last one; it starts at 0, the first
     * title.
     */
    private int selectedIndex = 0;

    /**
     * Kept as a field so the same instance is reused when the page list is rebuilt, and so
     * onPageSelected can call it.
     */
    private XueBaListFrag xueBaListFrag;

    public MainStudyFrag() {
    }

    @Override
    protected StudyMainPresenter createPresenter() {
        return new StudyMainPresenter();
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_main_study, container, false);
    }

    @Override
    public void initWidget(View view) {
        studyTitleUnderLine = (ImageView) view.findViewById(R.id.study_underline);
        studyTitleNewest = (TextView) view.findViewById(R.id.study_title_newest);
        studyTitleHottest = (TextView) view.findViewById(R.id.study_title_hottest);
        studyTitleChoice = (TextView) view.findViewById(R.id.study_title_choice);
        studyTitleRankList = (TextView) view.findViewById(R.id.study_title_study_rank_list);
        studyViewPager = (ViewPager) view.findViewById(R.id.study_view_pager);
        frags = new ArrayList<>();
        frags.add(StudyCategoryFrag.newInstance("最新"));
        frags.add(StudyCategoryFrag.newInstance("最热"));
        frags.add(StudyCategoryFrag.newInstance("精选"));
        frags.add(xueBaListFrag = new XueBaListFrag());
        adapter = new StudyPagerAdapter(getChildFragmentManager());
        studyTitleTexts = new ArrayList<>();
        studyTitleTexts.add(studyTitleNewest);
        studyTitleTexts.add(studyTitleHottest);
        studyTitleTexts.add(studyTitleChoice);
        studyTitleTexts.add(studyTitleRankList);
        // Sized here rather than in startInvoke so the underline already has its width when the
        // first scroll callback reads lp.width.
        calcTextUnderLine();
    }

    private void calcTextUnderLine() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) studyTitleUnderLine.getLayoutParams();
        // One quarter of the screen width per title, with 22% padding on each side. On a 1080 px
        // screen this gives a width of 270 and padding of 59, because 270 × 22 / 100 = 59.4 is
        // truncated to 59.
        lp.width = dm.widthPixels / 4;
        studyTitleUnderLine.setPadding(lp.width * 22 / 100, 0, lp.width * 22 / 100, 0);
        studyTitleUnderLine.setLayoutParams(lp);
    }

    @Override
    public void startInvoke(View view) {
        studyViewPager.setAdapter(adapter);
        studyViewPager.addOnPageChangeListener(this);
        // Keeps one page on each side of the current page alive while the pager is idle.
        studyViewPager.setOffscreenPageLimit(1);
        studyTitleNewest.setOnClickListener(this);
        studyTitleHottest.setOnClickListener(this);
        studyTitleChoice.setOnClickListener(this);
        studyTitleRankList.setOnClickListener(this);
        studyTitleNewest.setSelected(true);
        mPresenter.loadStudyTabListFromDatabase();
        mPresenter.getStudyTabListFromServer();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks from any view that is not one of the four title texts. The loop then
        // compares by identity to find the page index.
        if (!(v instanceof TextView) || !studyTitleTexts.contains(v)) return;
        for (int i = 0; i < studyTitleTexts.size(); i++) {
            if (studyTitleTexts.get(i) == v) {
                studyViewPager.setCurrentItem(i, true);
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) studyTitleUnderLine.getLayoutParams();
        // Scrolling across the whole pager moves the underline a quarter as far. With width 270,
        // position 1 and a 540 px offset, the margin is 540 / 4 + 270 × 1 = 405. This matches one
        // title width only when the pager spans the screen.
        lp.leftMargin = positionOffsetPixels / 4 + lp.width * position;
        studyTitleUnderLine.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < studyTitleTexts.size(); i++) {
            studyTitleTexts.get(i).setSelected(i == position);
        }
        // The last page is never stored as the previous page, so previousFragmentDisplay cannot
        // land on it.
        if (position != studyTitleTexts.size() - 1) selectedIndex = position;
        else {
            xueBaListFrag.loginSuccessCallback();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void previousFragmentDisplay() {
        studyViewPager.setCurrentItem(selectedIndex, true);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void httpError() {
        super.httpConnectFailed();
    }

    @Override
    public void onGetTabList(List<StudyTabBaseEntity.StudyTabEntity> studyTabEntities) {
        onLoadTabList(studyTabEntities);
    }

    @Override
    public void onLoadTabList(List<StudyTabBaseEntity.StudyTabEntity> studyTabEntities) {
        if (!studyTabEntities.isEmpty()) {
            for (int i = 0; i < studyTitleTexts.size(); i++) {
                // If there are fewer entities than titles, get(i) throws; the exception is caught
                // and printed, and the remaining titles keep their text.
                try {
                    studyTitleTexts.get(i).setText(studyTabEntities.get(i).getT_NAME());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!studyTabEntities.isEmpty()) {
            frags.clear();
            for (int i = 0; i < studyTabEntities.size(); i++) {
                // The entity whose T_ORDERID is 4 maps to the existing XueBaListFrag instance;
                // every other entity gets a new StudyCategoryFrag named by T_NAME. The page count
                // therefore follows the number of entities, not the four titles.
                if(studyTabEntities.get(i).getT_ORDERID()!=4) {
                    frags.add(StudyCategoryFrag.newInstance(studyTabEntities.get(i).getT_NAME()));
                }else{
                    frags.add(xueBaListFrag);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class StudyPagerAdapter extends FragmentPagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        public StudyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return frags.get(i);
        }

        @Override
        public int getCount() {
            return frags.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page on
            // notifyDataSetChanged, so the rebuilt frags list always replaces what is shown.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags the fragments it keeps by this id. Using the identity hash
            // of each instance stops a new fragment at a reused position from being matched to the
            // old cached one.
            return System.identityHashCode(frags.get(position));
        }
    }
}
