/*
 * Binds a list of personal-message records to RecyclerView rows, each showing an avatar, a
 * nickname, a formatted date and the parsed message text. onCreateViewHolder inflates a row and
 * its ViewHolder looks up the four views once. onBindViewHolder then fills them from the record at
 * the given position. The click listener is attached during binding, so it must be registered
 * before rows are bound to take effect.
 */
package com.weldavik.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldavik.bean.PersonalMsgInfo;
import com.lanvanor.energyring.util.UrlParse;
import com.weldavik.util.MyParse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvanor.energyring.R;

import java.util.List;

public class PersonalMsgAdapter extends RecyclerView.Adapter<PersonalMsgAdapter.ViewHolder> {

	/**
	 * The caller's list, kept by reference rather than copied; getItemCount and onBindViewHolder
	 * read it directly, so it must not be null.
	 */
	private List<PersonalMsgInfo.DataBean> mBeanList;

	public PersonalMsgAdapter(List<PersonalMsgInfo.DataBean> beanList) {
		this.mBeanList = beanList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Passing false for attachToRoot leaves attaching the row to the RecyclerView itself.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.personal_msg_item, viewGroup, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		// Rows bound while no listener is registered get no click handler until they are bound
		// again.
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the click happens rather than captured at bind
					// time, so the callback gets the row's current position after items shift.
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos);
				}
			});
		}
		PersonalMsgInfo.DataBean data = mBeanList.get(position);

		if (position == 0 && data.getMessageIsRead() == 0) {
		}

		holder.name_text.setText(data.getNickname());
		holder.date_text.setText(MyParse.parseDate(data.getMessageTime()));
		// The avatar is set only for a non-null, non-empty URL. Otherwise the image is cleared so
		// a recycled view shows the placeholder.
		if (data.getPhotourl() != null && !data.getPhotourl().equals("")) {
			holder.head_img.setImageURI(Uri.parse(data.getPhotourl()));
		} else {
			holder.head_img.setImageURI((Uri) null);
		}
		holder.msg_text.setText(UrlParse.parseFromURL(data.getMessageContent()));
	}

	@Override
	public int getItemCount() {
		return mBeanList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView head_img;
		public TextView name_text;
		public TextView msg_text;
		public TextView date_text;

		public ViewHolder(View itemView) {
			super(itemView);
			head_img = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
			name_text = (TextView) itemView.findViewById(R.id.name_text);
			msg_text = (TextView) itemView.findViewById(R.id.msg_text);
			date_text = (TextView) itemView.findViewById(R.id.date_text);
		}
	}


	/**
	 * Null until setOnItemClickLitener is called.
	 */
	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

}
