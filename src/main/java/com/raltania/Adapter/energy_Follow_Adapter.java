/*
 * Binds a list of article entries into RecyclerView rows, each showing the author, avatar, badge,
 * text that collapses to three lines, a like list, comments and image thumbnails. Two maps keyed
 * by adapter position hold per-row UI state: mcheckflag tracks expanded text and mcheckZan tracks
 * the liked state. Bind-time listeners read and flip these maps. Like and comment taps check the
 * login session first, then post JSON through xUtils. Their success callbacks rebuild the like
 * flow or comment list in place and update the matching entry in moreList, so a later rebind draws
 * the same state. Taps on names, avatars and thumbnails open profile, share or image pager
 * screens, passing ids or URL lists as extras.
 */
package com.raltania.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavik.activity.PersonalDetailsActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.wxapi.ShareContent;
import com.raltania.StaticData.FlowLayout;
import com.lanvanor.energyring.util.UrlParse;
import com.raltania.StaticData.StaticData;
import com.raltania.model.Energy_select;
import com.raltania.model.Mess_Model;
import com.raltania.model.Zan_model;
import com.raltania.myActivity.ImagePagerActivity;
import com.raltania.myActivity.myShareActivity;
import com.raltania.network.saveFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Rows come from moreList. The two position-keyed flag maps must have a key for every position
 * that gets bound.
 */
public class energy_Follow_Adapter extends RecyclerView.Adapter<energy_Follow_Adapter.MyViewHolder> {

	Context context;
	/**
	 * The caller's list is kept by reference, so getItemCount and every binding follow changes the
	 * caller makes to it.
	 */
	private List<Energy_select.DataBean> moreList;

	private OnItemClickLitener mOnItemClickLitener;
	private int myposition;
	/**
	 * Maps a position to whether its text is expanded. Keys run from 0 to size-1 when init runs,
	 * and onBindViewHolder unboxes the value, so every bound position needs a key.
	 */
	private HashMap<Integer, Boolean> mcheckflag;
	/**
	 * Maps a position to whether the current user likes that article. Each bind reseeds it from
	 * the entry's IsHasLike, and the like button and ZanData flip it.
	 */
	private HashMap<Integer, Boolean> mcheckZan;
	/**
	 * Holds the last comment popup opened. seleteData dismisses it and only redraws the comments
	 * when it is non-null.
	 */
	private mes_Popup mes_Pop;
	MyViewHolder myview;

	/**
	 * moreList must be non-null, because both maps are sized from it here.
	 */
	public energy_Follow_Adapter(Context context, List<Energy_select.DataBean> moreList) {

		this.moreList = moreList;
		this.context = context;

		init();
		initZan();
	}

	/**
	 * Resets every row to collapsed. It must run again after the list grows, so that new positions
	 * get a key.
	 */
	void init() {
		int size = moreList.size();
		mcheckflag = new HashMap<Integer, Boolean>();
		for (int i = 0; i < size; i++) {
			mcheckflag.put(i, false);
		}
	}

	public void initZan() {
		int size = moreList.size();
		mcheckZan = new HashMap<Integer, Boolean>();
		for (int i = 0; i < size; i++) {
			mcheckZan.put(i, false);
		}
	}

	/**
	 * Works from moreList's current size, so new items must already be in that list. Every row
	 * collapses before the redraw.
	 */
	public void addMoreData(List<Energy_select.DataBean> datas) {
		init();
		notifyDataSetChanged();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		myview = new MyViewHolder(LayoutInflater.from(context).inflate(
				R.layout.my_item, parent, false));
		return myview;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		// Row listeners are attached only if a listener was set before binding. They report the
		// layout position at tap time.
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos);
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
					// Returning false leaves the long press unconsumed, so the view may also
					// deliver a normal click.
					return false;
				}
			});
		}

		// Position 0 shows type_txt as a section header. Because getItemViewType gives each
		// position its own type, this holder is only reused for position 0.
		if (position == 0) {
			holder.type_txt.setVisibility(View.VISIBLE);
			holder.type_txt.setText("关注的人");
		}

		//姓名
		holder.name_Txt
				.setText(UrlParse.parseFromURL(moreList.get(position).getNickName()));
		//头像
		Uri uri = Uri.parse(moreList.get(position).getPhotoUrl());
		holder.head_img.setImageURI(uri);
		//勋章
		StaticData.setBadge(moreList.get(position).getReportNum(), holder.badge_Img);

		//内容
		ViewTreeObserver observer = holder.content_Txt.getViewTreeObserver();
		// The line count is known only after layout, so the collapse check runs in a global layout
		// listener. The text is set after this listener is added, so the check measures the new
		// text.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout () {

				// Removing the listener first makes the check run once per bind instead of on
				// every later layout pass.
				holder.content_Txt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if (mcheckflag.get(position)) {
					holder.content_Txt.setMaxLines(50);
					holder.check_Txt.setText("收起");
				}
				else {
					// Five lines of text become three with an ellipsis and the expand label. Two
					// lines stay as they are, and check_Txt is left untouched.
					if (holder.content_Txt.getLineCount() > 3) {
						holder.check_Txt.setText("全文");
						holder.content_Txt.setMaxLines(3);
						holder.content_Txt.setEllipsize(TextUtils.TruncateAt.END);
						holder.check_Txt.setVisibility(View.VISIBLE);
					}
					holder.content_Txt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
		holder.content_Txt.setText(UrlParse.parseFromURL(moreList.get(position)
				.getArtContent()));

		// 赞列表
		if (moreList.get(position).getLikeUserList() != null) {
			zanLin(holder.out_lin, holder.zan_Flow, moreList.get(position).getLikeUserList());
		}
		// 评论
		if (moreList.get(position).getCommentList() != null) {
			comm(holder.comm_Lin, moreList.get(position).getCommentList());
		}

		// 图片
		if (moreList.get(position).getArtPic() != null) {
			imgFlow(holder.img_Flow, moreList.get(position).getArtPicList(), position);
		}

		// 全文、收起文字点击
		holder.check_Txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mcheckflag.get(position)) {
					mcheckflag.put(position, false);
					holder.content_Txt.setMaxLines(3);
					holder.check_Txt.setText("全文");
				}
				else {
					mcheckflag.put(position, true);
					holder.content_Txt.setMaxLines(50);
					holder.check_Txt.setText("收起");
				}
			}
		});

		//分享
		holder.share_Lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int articleId = moreList.get(position).getArtId();
				String title = UrlParse.parseFromURL(moreList.get(position).getArtTitle());
				String summary = UrlParse.parseFromURL(moreList.get(position).getArtContent());
				// For article id 42 this gives BaseUrl +
				// "/html/Article/ArticleDetail.aspx?aid=42&is_Share=1".
				String share_url = saveFile.BaseUrl + "/html/Article/ArticleDetail.aspx?aid=" + articleId + "&is_Share=1";
				ShareContent shareContent = new ShareContent(share_url, title, summary);
				Intent intent = new Intent(context, myShareActivity.class);
				intent.putExtra("shareContent", shareContent);
				context.startActivity(intent);
			}
		});

		//评论
		holder.reco_Lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Users who are not logged in go to the login screen. Otherwise the popup's
				// constructor shows it at once, and the popup is kept in mes_Pop for seleteData.
				if (!LoginSession.getSession().isLogin()) {
					Intent intent = new Intent(context, UserLoginActivity.class);
					context.startActivity(intent);
				}
				else {
					int ArtId = moreList.get(position).getArtId();
					mes_Pop = new mes_Popup(context, holder.reco_Lin, ArtId, position, holder.comm_Lin);
				}
			}
		});

		// 点赞
		int IsHasLike = moreList.get(position).getIsHasLike();
		if (IsHasLike == 0) {
			holder.zan_img.setBackgroundResource(R.drawable.zan_icon);
			mcheckZan.put(position, false);
		}
		else {
			holder.zan_img.setBackgroundResource(R.drawable.zan_select);
			mcheckZan.put(position, true);
		}

		// 点赞点击
		holder.zan_Lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// zan_Lin stays non-focusable until ZanData's success or error callback sets it back.
				holder.zan_Lin.setFocusable(false);

				if (!LoginSession.getSession().isLogin()) {
					Intent intent = new Intent(context, UserLoginActivity.class);
					context.startActivity(intent);
				}
				else {

					// The icon and map flip before the request is sent. ZanData reads the flipped
					// value to pick opeType, and its error path flips it back.
					if (mcheckZan.get(position)) {

						mcheckZan.put(position, false);
						holder.zan_img.setBackgroundResource(R.drawable.zan_icon);
					}
					else {
						mcheckZan.put(position, true);
						holder.zan_img.setBackgroundResource(R.drawable.zan_select);
					}

					int ArtId = moreList.get(position).getArtId();
					ZanData(saveFile.BaseUrl + saveFile.ZanData, ArtId, position, holder.zan_Lin, holder.zan_Flow, holder.out_lin);
				}
			}
		});


		//头像点击跳转
		holder.head_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				int myId = moreList.get(position).getUserId();
				Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
				intentCenter.putExtra("otherUserId", myId);
				context.startActivity(intentCenter);
			}
		});


	}

	@Override
	public int getItemCount() {
		return moreList.size();
	}

	@Override
	public int getItemViewType(int position) {
		this.myposition = position;
		return position;
	}

	/**
	 * Looks up each child view once, so binds avoid repeated findViewById calls.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		private TextView type_txt;
		private TextView name_Txt;
		private TextView content_Txt;
		private SimpleDraweeView head_img;
		private ImageView badge_Img;
		private FlowLayout zan_Flow;
		private TextView check_Txt;
		private LinearLayout out_lin;
		private LinearLayout comm_Lin;
		private FlowLayout img_Flow;
		private RecyclerView other_recy;
		private LinearLayout share_Lin;
		private LinearLayout reco_Lin;
		private LinearLayout zan_Lin;
		private ImageView zan_img;

		public MyViewHolder(View itemView) {
			super(itemView);
			type_txt = (TextView) itemView.findViewById(R.id.type_txt);
			name_Txt = (TextView) itemView.findViewById(R.id.name_Txt);
			content_Txt = (TextView) itemView.findViewById(R.id.content_Txt);
			head_img = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
			zan_Flow = (FlowLayout) itemView.findViewById(R.id.zan_Flow);
			check_Txt = (TextView) itemView.findViewById(R.id.check_Txt);
			out_lin = (LinearLayout) itemView.findViewById(R.id.out_lin);
			comm_Lin = (LinearLayout) itemView.findViewById(R.id.comm_Lin);
			img_Flow = (FlowLayout) itemView.findViewById(R.id.img_Flow);
			share_Lin = (LinearLayout) itemView.findViewById(R.id.share_Lin);
			reco_Lin = (LinearLayout) itemView.findViewById(R.id.reco_Lin);
			zan_Lin = (LinearLayout) itemView.findViewById(R.id.zan_Lin);
			zan_img = (ImageView) itemView.findViewById(R.id.zan_img);
			badge_Img = (ImageView) itemView.findViewById(R.id.badge_Img);
			StaticData.ViewScale(badge_Img, 30, 35);
		}

	}

	public CallBack callback;


	public interface CallBack {
		public void onclick(View view, int position);
	}

	/**
	 * Positions passed here are layout positions read at tap time.
	 */
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	/**
	 * Must be called before rows bind. onBindViewHolder attaches row listeners only when this is
	 * non-null.
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	/**
	 * Lays out likers as a like icon followed by one name per liker. Every name but the last gets
	 * a trailing comma from SpecTextsColorSize, and the last is plain blue. The stored "scale"
	 * must parse as a float. For example, a scale of 2.0 gives 20 px container padding and 10 px
	 * icon margins.
	 */
	public void zanLin(LinearLayout myLin, FlowLayout myflow, List<Energy_select.DataBean.LikeUserListBean> mybean) {

		int pad = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 10);
		if (myflow != null) {
			myflow.removeAllViews();
		}

		if (mybean.size() != 0) {
			myLin.setPadding(pad, pad, pad, pad);
			TextView oneTxt = new TextView(context);
			RadioGroup.LayoutParams oneParam = new RadioGroup.LayoutParams(-2, -2);
			int padd = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 5);
			oneParam.setMargins(padd, padd, padd, 0);
			StaticData.layoutParamsScale(oneParam, 32, 28);
			oneTxt.setBackgroundResource(R.drawable.zan_icon);
			oneTxt.setLayoutParams(oneParam);
			myflow.addView(oneTxt);
		}


		final List<TextView> myTxtArr = new ArrayList<>();
		for (int i = 0; i < mybean.size(); i++) {
			RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(-2, -2);
			itemParams.setMargins(0, 0, pad, 0);
			TextView myTxt = new TextView(context);
			myTxt.setGravity(Gravity.CENTER);
			myTxt.setTextSize(13);

			if (i == mybean.size() - 1) {
				myTxt.setTextColor(Color.parseColor("#51ABF1"));
				myTxt.setText(UrlParse.parseFromURL(mybean.get(i).getNickName()));
			}
			else {
				SpecTextsColorSize(UrlParse.parseFromURL(mybean.get(i).getNickName()), myTxt, context);
			}

			myTxt.setLayoutParams(itemParams);
			// The tag holds the liker's index, so the shared click code finds that liker's user id
			// in mybean.
			myTxt.setTag(i);
			myTxtArr.add(myTxt);
			myflow.addView(myTxt);
			myTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (int) v.getTag();
					Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
					intentCenter.putExtra("otherUserId", mybean.get(tag).getUserID());
					context.startActivity(intentCenter);
				}
			});
		}
	}
	/**
	 * Appends a comma and colors the name blue and the comma black. For "Ann" the text is "Ann,",
	 * with span 0–3 blue and span 3–4 black. The context argument is not read.
	 */
	public void SpecTextsColorSize(String alltext, TextView Txt, Context context) {

		int stringLegth = alltext.length();
		String s = alltext + ",";
		SpannableStringBuilder styledText = new SpannableStringBuilder(s);
		styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#51ABF1")),
				0, stringLegth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
				stringLegth, stringLegth + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Txt.setText(styledText);
	}
	/**
	 * Adds one TextView per comment with "nickname: content", where only the content goes through
	 * UrlParse. Each view is tagged with its index so a tap opens that commenter's profile.
	 */
	public void comm(LinearLayout myLin, List<Energy_select.DataBean.CommentListBean> myBean) {

		if (myLin != null) {
			myLin.removeAllViews();
		}


		final List<TextView> myTxtArr = new ArrayList<>();
		for (int i = 0; i < myBean.size(); i++) {
			RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(-2, -2);
			TextView myTxt = new TextView(context);
			myTxt.setTextSize(13);

			String content = UrlParse.parseFromURL(myBean.get(i).getCommContent());
			// For nickname "Bo" and content "hi", namesize is 2 and commsize is 6. TextsColor then
			// colors "Bo" blue and ": hi" black.
			int namesize = myBean.get(i).getCommNickName().length();
			int commsize = (myBean.get(i).getCommNickName() + ": " + content).length();
			TextsColor(namesize, commsize, myBean.get(i).getCommNickName() + ": " + content, myTxt);

			myTxt.setLayoutParams(itemParams);
			myTxt.setTag(i);
			myTxtArr.add(myTxt);
			myLin.addView(myTxt);
			myTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (int) v.getTag();
					Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
					intentCenter.putExtra("otherUserId", myBean.get(tag).getCommUserId());
					context.startActivity(intentCenter);
				}
			});
		}
	}
	/**
	 * Requires 0 ≤ namesize ≤ commsize ≤ alltext length. Otherwise setSpan throws
	 * IndexOutOfBoundsException.
	 */
	public void TextsColor(int namesize, int commsize, String alltext, TextView myTxt) {

		SpannableStringBuilder styledText = new SpannableStringBuilder(alltext);
		styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#51ABF1")), 0, namesize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), namesize, commsize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		myTxt.setText(styledText);
	}
	/**
	 * Shows one scaled 200×200 thumbnail per picture, using the icon URL, with the flow indented
	 * by scale×20. A tap passes the full URL of every picture and the tapped index to
	 * ImagePagerActivity.
	 */
	public void imgFlow(FlowLayout myFlow, List<Energy_select.DataBean.ArtPicListBean> myBean, int myposition) {

		if (myFlow != null) {
			myFlow.removeAllViews();
		}

		final List<SimpleDraweeView> mySimpleArr = new ArrayList<>();
		RadioGroup.LayoutParams flowParams = new RadioGroup.LayoutParams(-2, -2);
		int flowLeft = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 20);
		flowParams.setMargins(flowLeft, 0, 0, 0);
		myFlow.setLayoutParams(flowParams);

		final int size = myBean.size();
		for (int i = 0; i < size; i++) {

			RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(-2, -2);
			int pad = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 10);
			itemParams.setMargins(0, ((pad)), ((pad)), 0);
			StaticData.layoutParamsScale(itemParams, 200, 200);
			SimpleDraweeView mySimple = new SimpleDraweeView(context);
			Uri imgUri = Uri.parse(myBean.get(i).getA_PICURLICON());
			mySimple.setImageURI(imgUri);
			mySimple.setLayoutParams(itemParams);
			mySimple.setTag(i);
			mySimpleArr.add(mySimple);
			myFlow.addView(mySimple);

			mySimple.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (int) v.getTag();

					List<String> myArr = new ArrayList<String>();
					for (int i = 0; i < myBean.size(); i++) {
						myArr.add(myBean.get(i).getA_PICURL());
					}

					Intent i = new Intent(context, ImagePagerActivity.class);
					// ArrayList is Serializable, so the cast holds at runtime and selects the
					// Serializable putExtra overload.
					i.putExtra("imgArr", (Serializable) myArr);
					i.putExtra("tag", tag);
					context.startActivity(i);
				}
			});

		}
	}

	public class mes_Popup extends PopupWindow {
		/**
		 * The popup shows itself as soon as it is built, full screen and centered over parent.
		 * Submitting sends the text for ArtId and redraws myLin. The position argument is not
		 * read.
		 */
		public mes_Popup(final Context mContext, View parent, final int ArtId, int position, final LinearLayout myLin) {
			super(parent);

			View view = View.inflate(mContext, R.layout.popup_mess, null);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			setOutsideTouchable(true);
			setFocusable(true);
			setContentView(view);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			// Each call replaces the soft input mode, so ADJUST_RESIZE is the one in effect and
			// the window resizes above the keyboard.
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			showAtLocation(parent, Gravity.CENTER, 0, 0);
			update();

			final EditText mess_Edit = (EditText) view.findViewById(R.id.mess_Edit);

			// The single-line box shows a search action key, which the listener below treats as
			// submit.
			mess_Edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			mess_Edit.setSingleLine();

			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.toggleSoftInput(1000,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			mess_Edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean flag = false;

					// 键盘操作键提交非空评论
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {

						// Only the exact empty string is rejected, so text made only of spaces is
						// sent. Returning true consumes the action key.
						if (!mess_Edit.getText().toString().equals("")) {
							seleteData(saveFile.BaseUrl + saveFile.AddCommData, ArtId, mess_Edit.getText().toString(), myLin);
							flag = true;
						}

					}
					return flag;
				}
			});

			// The root fills the screen, so a tap on it that no child consumes closes the popup.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Posts a new top-level comment (pId 0) for the article as a JSON body, using the session's
	 * user id and token. A reply with isIsSuccess stores the returned comment list on every entry
	 * with this article id, then closes the popup and redraws myLin. Empty error and cancel
	 * handlers leave the popup open.
	 */
	public void seleteData(String baseUrl, int ArtId, String content, final LinearLayout myLin) {

		JSONObject obj = new JSONObject();

		try {
			obj.put("Id", ArtId);
			obj.put("pId", 0);
			obj.put("content", content);
			obj.put("commUserId", LoginSession.getSession().getUserInfo().getUse_id());
			obj.put("token", LoginSession.getSession().getUserInfo().getToken());
			obj.put("type", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams(baseUrl);
		params.setAsJsonContent(true);
		params.setBodyContent(obj.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String resultString) {

				if (resultString != null) {

					Mess_Model myData = new Gson().fromJson(resultString, Mess_Model.class);
					if (myData.isIsSuccess()) {
						for (Energy_select.DataBean article : moreList) {
							// Updating the model lets a later rebind through comm draw the new
							// comments too.
							if (article.getArtId() == ArtId) article.setCommentList(myData.getData().getCommentList());
						}
						if (mes_Pop != null) {
							mes_Pop.dismiss();
							commAdd(myLin, myData.getData().getCommentList());
						}
					}
					else {
						Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Works like comm for the comment reply's beans. The content is passed through Html.fromHtml
	 * and then toString, which drops markup before coloring.
	 */
	public void commAdd(LinearLayout myLin, List<Mess_Model.DataBean.CommentListBean> myBean) {

		if (myLin != null) {
			myLin.removeAllViews();
		}


		final List<TextView> myTxtArr = new ArrayList<>();
		for (int i = 0; i < myBean.size(); i++) {
			RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(-2, -2);
			TextView myTxt = new TextView(context);
			myTxt.setTextSize(13);

			String content = Html.fromHtml(UrlParse.parseFromURL(myBean.get(i).getCommContent())).toString();
			int namesize = myBean.get(i).getCommNickName().length();
			// The lengths are measured after markup is stripped, so the spans line up with the
			// text that is shown.
			int commsize = (myBean.get(i).getCommNickName() + ": " + content).length();

			TextsColor(namesize, commsize, myBean.get(i).getCommNickName() + ": " + content, myTxt);
			myTxt.setLayoutParams(itemParams);
			myTxt.setTag(i);
			myTxtArr.add(myTxt);
			myLin.addView(myTxt);

			myTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (int) v.getTag();
					Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
					intentCenter.putExtra("otherUserId", myBean.get(tag).getCommUserId());
					context.startActivity(intentCenter);
				}
			});
		}
	}

	/**
	 * Posts a like change. opeType is 0 when mcheckZan for this position is now true and 1 when it
	 * is false, and the item keeps the same state. A request error or an isIsSuccess false reply
	 * puts all three back. On cancel they keep the toggled state and zan_Lin stays non-focusable.
	 */
	public void ZanData(String baseUrl, int ArtId, int position, final LinearLayout myView, final FlowLayout zanFlow, final LinearLayout outLin) {

		// Writing the new state into the entry before posting lets a rebind during the request
		// keep the flipped icon.
		moreList.get(position).setIsHasLike(mcheckZan.get(position) ? 1 : 0);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", 1);

			if (mcheckZan.get(position)) {
				obj.put("opeType", 0);
			}
			else {
				obj.put("opeType", 1);
			}

			obj.put("articleId", ArtId);
			obj.put("userId", LoginSession.getSession().getUserInfo().getUse_id());
			obj.put("token", LoginSession.getSession().getUserInfo().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams(baseUrl);
		params.setAsJsonContent(true);
		params.setBodyContent(obj.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String resultString) {

				if (resultString != null) {

					Zan_model myData = new Gson().fromJson(resultString, Zan_model.class);
					if (myData.isIsSuccess()) {
						myView.setFocusable(true);

						// Replaces the like flow with the liker list returned by the server.
						zanAddLin(outLin, zanFlow, myData.getData());
					}
					else {
						// A refused like or unlike is undone as a failed request is.
						onError(null, false);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Inverting the entry undoes the single flip the click made, and the model and
				// icon are then set to match it.
				mcheckZan.put(position, !mcheckZan.get(position));
				moreList.get(position).setIsHasLike(mcheckZan.get(position) ? 1 : 0);
				// zan_img is looked up inside zan_Lin, which is passed in as myView.
				ImageView zanImg = (ImageView) myView.findViewById(R.id.zan_img);
				if (zanImg != null) {
					zanImg.setBackgroundResource(mcheckZan.get(position) ? R.drawable.zan_select : R.drawable.zan_icon);
				}
				myView.setFocusable(true);
				Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Same layout as zanLin, but built from the like reply's beans, which use getNickname and
	 * getUse_id.
	 */
	public void zanAddLin(LinearLayout myLin, FlowLayout myflow, List<Zan_model.DataBean> mybean) {

		int pad = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 10);
		if (myflow != null) {
			myflow.removeAllViews();
		}

		if (mybean.size() != 0) {
			myLin.setPadding(pad, pad, pad, pad);
			TextView oneTxt = new TextView(context);
			RadioGroup.LayoutParams oneParam = new RadioGroup.LayoutParams(-2, -2);
			int padd = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 5);
			oneParam.setMargins(padd, padd, padd, 0);
			StaticData.layoutParamsScale(oneParam, 32, 28);
			oneTxt.setBackgroundResource(R.drawable.zan_icon);
			oneTxt.setLayoutParams(oneParam);
			myflow.addView(oneTxt);
		}

		final List<TextView> myTxtArr = new ArrayList<>();
		for (int i = 0; i < mybean.size(); i++) {
			RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(-2, -2);
			itemParams.setMargins(0, 0, pad, 0);
			TextView myTxt = new TextView(context);
			myTxt.setGravity(Gravity.CENTER);
			myTxt.setTextSize(13);

			if (i == mybean.size() - 1) {
				myTxt.setTextColor(Color.parseColor("#51ABF1"));
				myTxt.setText(UrlParse.parseFromURL(mybean.get(i).getNickname()));
			}
			else {
				SpecTextsColorSize(UrlParse.parseFromURL(mybean.get(i).getNickname()), myTxt, context);
			}

			myTxt.setLayoutParams(itemParams);
			myTxt.setTag(i);
			myTxtArr.add(myTxt);
			myflow.addView(myTxt);
			// The tag is the liker's index, so a tap opens the profile of that liker's getUse_id.
			myTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (int) v.getTag();

					Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
					intentCenter.putExtra("otherUserId", mybean.get(tag).getUse_id());
					context.startActivity(intentCenter);
				}
			});

		}
	}
}
