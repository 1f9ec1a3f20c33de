/*
 * Pages through the URL list with a PagerAdapter that builds a zoomable PhotoView for each page on
 * demand and removes it when the pager evicts it. The index text shows a 1-based position over the
 * count, set once for the starting page and then on each page change. A tap on any picture
 * finishes the activity.
 */
package com.raltania.myActivity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Swipes through a post's pictures ("imgArr", a list of URLs), starting at index "tag"; a tap closes it.
 */
public class ImagePagerActivity extends AppCompatActivity {
    private List<String> imgArr;
    private TextView index_Txt;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager);
        // Unchecked cast: the extra must be present and be a serializable list of strings, as
        // every later size() and get() call relies on it.
        imgArr = (List<String>) getIntent().getSerializableExtra("imgArr");
        index_Txt = (TextView) findViewById(R.id.index_Txt);
        ViewPager image_pager = (ViewPager) findViewById(R.id.image_pager);
        image_pager.setAdapter(new ImageAdapter());
        image_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index_Txt.setText((position + 1) + "/" + imgArr.size());
            }
        });
        int tag = getIntent().getIntExtra("tag", 0);
        // Set by hand because setCurrentItem below fires onPageSelected only when the page
        // changes, so with tag 0 no callback runs; tag 2 of 5 pictures shows 3/5.
        index_Txt.setText((tag + 1) + "/" + imgArr.size());
        image_pager.setCurrentItem(tag, false);
    }

    class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgArr.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, since instantiateItem returns the
            // PhotoView it adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photo = new PhotoView(container.getContext());
            ImageLoader.getInstance().displayImage(imgArr.get(position), photo, ImageLoaderUtil.initImageLoaderOptions());
            photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
