/*
 * Shows the first-run guide: a ViewPager whose pages come from the parallel TITLES and TEXTS
 * arrays, with the last page revealing a button that opens MainActivity and finishes this
 * activity. The overrides fill in BaseActivity hooks, and startInvoke uses viewPager, so it relies
 * on initWidget having run first.
 */
package com.lanvanor.energyring.welcomeactivity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.base.BaseActivity;

/**
 * 首次启动的引导页：几页介绍，最后一页“立即体验”进入 MainActivity。
 */
public class GuideActivity extends BaseActivity {

    private static final String[] TITLES = {"能量圈", "PK挑战", "学习成长"};
    /**
     * Must stay the same length as TITLES, since getCount uses TITLES.length and instantiateItem
     * indexes both arrays by position.
     */
    private static final String[] TEXTS = {"分享每天的能量，关注身边的朋友", "每日PK与阶段PK，和好友一起坚持", "精选学习内容，陪你一起进步"};

    private ViewPager viewPager;

    @Override
    protected MyBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
    }

    @Override
    public void startInvoke() {
        viewPager.setAdapter(new GuideAdapter());
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(GuideActivity.this, R.layout.guide_page_item, null);
            ((TextView) view.findViewById(R.id.guide_page_title)).setText(TITLES[position]);
            ((TextView) view.findViewById(R.id.guide_page_text)).setText(TEXTS[position]);
            // Only the final page shows the start button; on the others it keeps the visibility
            // set in the layout.
            if (position == TITLES.length - 1) {
                View start = view.findViewById(R.id.guide_page_start);
                start.setVisibility(View.VISIBLE);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(GuideActivity.this, MainActivity.class));
                        // Finishing removes the guide from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                    }
                });
            }
            // The page must be added and returned as itself, because isViewFromObject matches by
            // identity and destroyItem casts the key back to a View to remove it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
