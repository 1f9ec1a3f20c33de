/*
 * Feeds a ViewPager that loops advertisement images endlessly. setSource copies the entries,
 * repeats them until the copy holds more than three, builds one ImageView per entry and then
 * refreshes. instantiateItem maps the huge virtual position back onto that view list with a
 * modulo.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.entities.PkAdvBaseEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PkAdvPagerAdapter extends PagerAdapter {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<PkAdvBaseEntity.PkAdvEntity> advEntities;
	private Context context;
	private List<View> views;
	
	public PkAdvPagerAdapter(Context context) {
		super();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtil.initImageLoaderOptions();
		advEntities = new ArrayList<>();
	}
	
	public void setSource(List<PkAdvBaseEntity.PkAdvEntity> entities) {
		advEntities.clear();
		advEntities.addAll(entities);
		
		views = new ArrayList<>();
		checkSizeNotLowThan3(entities);
		
		for (int i = 0; i < advEntities.size(); i++) {
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(advEntities.get(i).getPicUrl(), img, options);
			views.add(img);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends the source again while the copy holds three or fewer items: two entries become four,
	 * and one entry becomes four after three appends. An empty list stops at once. Distinct views
	 * matter because a View can have only one parent.
	 */
	public void checkSizeNotLowThan3(List<PkAdvBaseEntity.PkAdvEntity> entities) {
		if (!advEntities.isEmpty()) {
			if (advEntities.size() <= 3) {
				advEntities.addAll(entities);
				checkSizeNotLowThan3(entities);
			}
		}
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages make swiping appear endless. An empty source gives zero pages,
		// so instantiateItem is never asked to divide by zero.
		return advEntities.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a new
		// source replaces the old views.
		return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With four views, position 10 becomes 2.
		position %= advEntities.size();
		container.addView(views.get(position));
		return views.get(position);
	}
	
}
