/*
 * Binds advertisement images into a RecyclerView, one item per entry given to setNewSource. Each
 * bind loads the picture through the shared image loader. Once the picture arrives, the item's
 * ImageView is widened so the image keeps its aspect ratio at the view's current height.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.PkAdvBaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PkAdvRecyclerAdapter extends RecyclerView.Adapter<PkAdvRecyclerAdapter.Holder> {

	private Context context;
	private List<PkAdvBaseEntity.PkAdvEntity> entities;
	
	public PkAdvRecyclerAdapter(Context context) {
		super();
		this.context = context;
		entities = new ArrayList<>();
	}
	
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.recycler_view_item_pk_adv, parent, false));
	}
	
	public PkAdvBaseEntity.PkAdvEntity getItem(int position) {
		// The modulo wraps any position into the list; for example, position 5 with three entries
		// gives entry 2.
		return entities.get(position % entities.size());
	}
	
	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		final PkAdvBaseEntity.PkAdvEntity entity = getItem(position);
		
		ImageLoader.getInstance().displayImage(entity.getPicUrl(), holder.imageView, ImageLoaderUtil.initImageLoaderOptions(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(final String imageUri, View view,
					final Bitmap bitmap) {
				// scale the width so the image keeps its aspect ratio at the view's height
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
						// For a 400x200 bitmap in a view 100 pixels high, the width becomes
						// 400*100/200 = 200. Integer division drops any fraction.
						lp.width = (bitmap.getWidth() * holder.imageView.getHeight()) / bitmap.getHeight();
						holder.imageView.setLayoutParams(lp);
					}
				}, 10);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return entities.size();
	}
	
	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list do not
	 * reach it, then redraws every item.
	 */
	public void setNewSource(List<PkAdvBaseEntity.PkAdvEntity> entities) {
		this.entities.clear();
		this.entities.addAll(entities);
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the ImageView found by the id image in the recycler_view_item_pk_adv row.
	 */
	protected final class Holder extends RecyclerView.ViewHolder {
		
		ImageView imageView;
		
		public Holder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.image);
		}
		
	}
	
}
