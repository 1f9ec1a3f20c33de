/*
 * Drives an endlessly scrolling ViewPager of images from a list of URLs. setSource copies the
 * URLs, repeats them until there are more than three, builds one center-cropped ImageView per
 * entry through Universal Image Loader, and then notifies the pager. getCount reports
 * Integer.MAX_VALUE for any non-empty list, and instantiateItem maps each page to a view by its
 * position modulo the list size.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DailyPkDetailPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> advEntities;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private List<View> views;

    public DailyPkDetailPagerAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        options = ImageLoaderUtil.initImageLoaderOptions();
        advEntities = new ArrayList<>();
        views = new ArrayList<>();
    }

    public List<String> getData() {
        return advEntities;
    }

    /**
     * 设置主图
     */
    public void setSource(List<String> newData) {
        this.advEntities.clear();
        this.advEntities.addAll(newData);
        views.clear();
        // This is called with the adapter's own list, so each round doubles it: 1 URL becomes 2
        // and then 4, 3 become 6, and an empty list or one of four or more is left alone. With
        // more than three views, the neighbouring pages a ViewPager keeps attached map to
        // different ImageViews, since a view can have only one parent.
        checkSizeNotLowThan3(this.advEntities);
        for (int i = 0; i < this.advEntities.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(advEntities.get(i), imageView, options);
            views.add(imageView);
        }
        notifyDataSetChanged();
    }

    public void checkSizeNotLowThan3(List<String> newData) {
        if (!advEntities.isEmpty() && advEntities.size() <= 3) {
            advEntities.addAll(newData);
            checkSizeNotLowThan3(newData);
        }
    }

    @Override
    public int getCount() {
        return advEntities.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, page 7 with 4 views uses view 3.
        int trueIndex = position % advEntities.size();
        container.addView(views.get(trueIndex));
        return views.get(trueIndex);
    }
}
