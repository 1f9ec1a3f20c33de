/*
 * Shows one of three relationship lists (friends, fans or followed users), chosen by an int stored
 * in the fragment arguments. The user can follow or unfollow, delete, set a remark on, or send
 * points to an entry. The presenter fetches the list for the session user and calls back
 * getMyFriendList, which builds the adapter and pushes the count to the host activity; that
 * activity must be a PersonalCenterMyFriendActivity, since it is cast to one. Long-press and
 * send-score actions save the chosen row in deletePosition or sendScorePosition and open a dialog
 * or popup, and the presenter callbacks later act on that same row.
 */
package com.lanvanor.energyring.frag;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.PersonalCenterMyFriendActivity;
import com.lanvanor.energyring.adapters.PersonalCenterMyFriendshipListAdapter;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.entities.MyFirendListEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.presenter.MyFriendPresenter;
import com.lanvanor.energyring.presenter.interfaces.IMyFriendInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.math.BigInteger;
import java.util.List;

/**
 * 我的好友，我的粉丝，我的关注列表展示界面
 */
public class PersonalCenterMyFriendshipCategoryFragment extends BaseFragment<IMyFriendInterface, MyFriendPresenter>
		implements IMyFriendInterface, PersonalCenterMyFriendshipListAdapter.OnMyFriendAttentionListener {

	private ListView friendshipListView;
	public static final String MY_FRIENDSHIP_WHICH_CATEGORY = "myFriendshipWhichCategory";

	/**
	 * These are used only as distinct keys: they travel in the argument bundle, go to the
	 * presenter and adapter, and select switch cases.
	 */
	public static final int FRIENDSHIP_CATEGORY_FRIEND = 590;
	public static final int FRIENDSHIP_CATEGORY_FANS = 527;
	public static final int FRIENDSHIP_CATEGORY_ATTENTION = 871;
	private PersonalCenterMyFriendshipListAdapter adapter;
	private PopupWindow mPopupWindow;
	private TextView myScore, scoreName, scoreCancel, scoreOk;
	private EditText scoreValue;
	/**
	 * Holds the list from the latest getMyFriendList call; it is also handed to the adapter, and
	 * row positions from the adapter and dialogs index into it.
	 */
	private List<MyFirendListEntity.MyFirendEntity> mList;
	/**
	 * Rows chosen by long press and by the send-points button. They stay set until the next such
	 * action and are read again when the dialogs open and when the presenter answers.
	 */
	private int deletePosition, sendScorePosition;
	/**
	 * surplusScore is the balance expected after a gift; it is computed before the request and
	 * saved to the session only if the request succeeds.
	 */
	private int currentPosition, surplusScore;
	/**
	 * Static, so each newInstance call overwrites it for every instance; the rest of the class
	 * reads the category from the arguments instead.
	 */
	private static int whichType;

	public PersonalCenterMyFriendshipCategoryFragment() {

	}


	/**
	 * Stores the category in the arguments so it is restored with the fragment; createPresenter
	 * and the callbacks read it from there.
	 */
	public static PersonalCenterMyFriendshipCategoryFragment newInstance(int which) {
		whichType = which;
		Bundle arguments = new Bundle();
		arguments.putInt(MY_FRIENDSHIP_WHICH_CATEGORY, which);
		PersonalCenterMyFriendshipCategoryFragment fragment = new PersonalCenterMyFriendshipCategoryFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Falls back to the friend category when no argument is set, whereas the other getInt calls
	 * have no default and would get 0, which matches no case.
	 */
	@Override
	protected MyFriendPresenter createPresenter() {
		return new MyFriendPresenter(getArguments().getInt(MY_FRIENDSHIP_WHICH_CATEGORY, FRIENDSHIP_CATEGORY_FRIEND));
	}

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_personal_center_my_friendship, container, false);
	}

	@Override
	public void initWidget(View view) {
		friendshipListView = (ListView) view.findViewById(R.id.my_friendship_list_view);
	}

	/**
	 * On first start the adapter is still null; the real adapter is attached only once
	 * getMyFriendList receives data.
	 */
	@Override
	public void startInvoke(View view) {
		friendshipListView.setAdapter(adapter);
		mPresenter.GetMyFriendList(LoginSession.getSession().getUserInfo().getUse_id());
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void dismissLoading() {

	}

	@Override
	public void httpError() {

	}

	/**
	 * Runs for each list the presenter delivers, building a new adapter every time and registering
	 * the long-press listener again.
	 */
	@Override
	public void getMyFriendList(final List<MyFirendListEntity.MyFirendEntity> list) {
		//presenter拿到数据源后加载到adapter中
		mList = list;
		adapter = new PersonalCenterMyFriendshipListAdapter(getActivity(), list, getArguments().getInt(MY_FRIENDSHIP_WHICH_CATEGORY));
		adapter.setOnMyFriendAttention(this);
		friendshipListView.setAdapter(adapter);
		//长按
		friendshipListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Returning true consumes the long press, so the row's normal click does not also
			// fire.
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deletePosition = position;
				showLongPressDialog(list.get(position));
				return true;
			}
		});
		//设置关注数，粉丝数，好友数
		switch (getArguments().getInt(MY_FRIENDSHIP_WHICH_CATEGORY)) {
			case FRIENDSHIP_CATEGORY_FRIEND:
				((PersonalCenterMyFriendActivity) getActivity()).setMyFriendCount(String.valueOf(mList.size()));
				break;
			case FRIENDSHIP_CATEGORY_FANS:
				UserInfoBaseEntity.UserInfo fansInfo = LoginSession.getSession().getUserInfo();
				fansInfo.setFansCount(mList.size());
				LoginSession.getSession().saveUserInfo(fansInfo);
				((PersonalCenterMyFriendActivity) getActivity()).setFansCount(String.valueOf(mList.size()));
				break;
			case FRIENDSHIP_CATEGORY_ATTENTION:
				UserInfoBaseEntity.UserInfo attentionInfo = LoginSession.getSession().getUserInfo();
				attentionInfo.setFocusCount(mList.size());
				LoginSession.getSession().saveUserInfo(attentionInfo);
				((PersonalCenterMyFriendActivity) getActivity()).setAttentionCount(String.valueOf(mList.size()));
				break;
		}
	}

	/**
	 * On success, asks the host activity to refresh rather than patching this list; on failure,
	 * shows the server message.
	 */
	@Override
	public void AddOrCancelFriend(boolean isSuccess, String message) {
		if (isSuccess) {
			((PersonalCenterMyFriendActivity) getActivity()).refreshData();
		} else
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * On success, the session balance is set to surplusScore and the popup closes after one
	 * second. On failure, the OK button, which was disabled when the request was sent, is enabled
	 * again so the user can retry.
	 */
	@Override
	public void sendScoreByFriendBack(boolean isSuccess) {
		if (isSuccess) {
			Toast.makeText(getContext(), "积分赠送成功!", Toast.LENGTH_SHORT).show();
			UserInfoBaseEntity.UserInfo info = LoginSession.getSession().getUserInfo();
			info.setJifen(String.valueOf(surplusScore));
			LoginSession.getSession().saveUserInfo(info);
			getView().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
				}
			}, 1000);
		} else {
			scoreOk.setEnabled(true);
		}
	}

	/**
	 * Removes the row saved by the long press from mList, redraws the list and asks the activity
	 * to refresh.
	 */
	@Override
	public void getDeleteHeartMe(boolean isSuccess, String message) {
		if (isSuccess) {
			mList.remove(deletePosition);
			adapter.notifyDataSetChanged();
			MessageUtil.toastPrint(getActivity(), "删除成功!", Toast.LENGTH_SHORT);
			((PersonalCenterMyFriendActivity) getActivity()).refreshData();
		} else {
			MessageUtil.showMessage(getActivity(), message);
		}
	}

	/**
	 * Same steps as getDeleteHeartMe, for the other delete request.
	 */
	@Override
	public void getDeleteMeHeart(boolean isSuccess, String message) {
		if (isSuccess) {
			mList.remove(deletePosition);
			adapter.notifyDataSetChanged();
			MessageUtil.toastPrint(getActivity(), "删除成功!", Toast.LENGTH_SHORT);
			((PersonalCenterMyFriendActivity) getActivity()).refreshData();
		} else {
			MessageUtil.showMessage(getActivity(), message);
		}
	}

	@Override
	public void onAddNoteNameSuccess() {
		((PersonalCenterMyFriendActivity) getActivity()).refreshData();
	}


	//关注或取消关注
	@Override
	public void onMyFriendAttentionItem(int position) {
		// Passes 2 when the entry is already a friend and 1 otherwise, together with both user ids
		// and the session token.
		currentPosition = position;
		mPresenter.getAddOrCancelFriend(LoginSession.getSession().getUserInfo().getUse_id(), mList.get(position).isFriend() ? 2 : 1, LoginSession.getSession().getUserInfo().getToken(), mList.get(position).getUse_id());
	}

	@Override
	public void onMyFriendSendScore(int position) {
		sendScorePosition = position;
		showSendScorePopupWindow();
	}


	/**
	 * Repeats the startInvoke request; the result comes back through getMyFriendList, which
	 * replaces the adapter.
	 */
	public void refreshDataList() {
		//刷新列表
		mPresenter.GetMyFriendList(LoginSession.getSession().getUserInfo().getUse_id());
	}

	//删除确认弹框
	private void showDeleteFriendDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_delete_my_firend_comfirm);
		TextView delete = (TextView) dialog.findViewById(R.id.dialog_delete_my_friend_delete);
		TextView cancel = (TextView) dialog.findViewById(R.id.dialog_delete_my_friend_cancel);
		TextView title = (TextView) dialog.findViewById(R.id.dialog_delete_my_friend_title);
		// Uses deletePosition, which the long press set before this dialog could be reached.
		title.setText(String.format(getString(R.string.friendship_my_delete_title), mList.get(deletePosition).getNickname()));
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.dialog_delete_my_friend_delete:
						//判断当前界面，移除一个对象
						switch (getArguments().getInt(MY_FRIENDSHIP_WHICH_CATEGORY)) {
							// Followed and friend rows both use getDeleteHeartMe, and only fans
							// use getDeleteMeHeart. An unknown category sends nothing but still
							// closes the dialog.
							case FRIENDSHIP_CATEGORY_ATTENTION:
								mPresenter.getDeleteHeartMe(mList.get(deletePosition).getUse_id());
								break;
							case FRIENDSHIP_CATEGORY_FANS:
								mPresenter.getDeleteMeHeart(mList.get(deletePosition).getUse_id());
								break;
							case FRIENDSHIP_CATEGORY_FRIEND:
								mPresenter.getDeleteHeartMe(mList.get(deletePosition).getUse_id());
								break;
						}
						dialog.dismiss();
						break;
					case R.id.dialog_delete_my_friend_cancel:
						dialog.dismiss();
						break;
				}
			}
		};
		delete.setOnClickListener(click);
		cancel.setOnClickListener(click);
		dialog.show();
		// The window attributes are changed after show() to pin the dialog to the bottom at full
		// width.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
	}

	//长按弹框
	private void showLongPressDialog(final MyFirendListEntity.MyFirendEntity firendEntity) {
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_long_press_my_firend);
		// The remark option reuses the layout's title view id.
		TextView remark = (TextView) dialog.findViewById(R.id.dialog_delete_my_friend_title);
		TextView delete = (TextView) dialog.findViewById(R.id.dialog_delete_my_friend_delete);
		TextView cancel = (TextView) dialog.findViewById(R.id.dialog_delete_my_friend_cancel);
		remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSetRemarkDialog(firendEntity);
				dialog.dismiss();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteFriendDialog();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	//设置备注弹框
	private void showSetRemarkDialog(final MyFirendListEntity.MyFirendEntity firendEntity) {
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_my_friend_set_remark);
		final EditText input = (EditText) dialog.findViewById(R.id.popup_window_send_score_value);
		TextView sure = (TextView) dialog.findViewById(R.id.popup_window_send_score_ok);
		TextView cancel = (TextView) dialog.findViewById(R.id.popup_window_send_score_cancel);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the trimmed text, so an empty entry goes through as an empty string; the
				// activity refreshes in onAddNoteNameSuccess.
				mPresenter.setNoteName(firendEntity.getUse_id(), input.getEditableText().toString().trim());
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Builds a new popup on each call and reassigns mPopupWindow and the score view fields, which
	 * sendScoreByFriendBack later reads to close the popup or re-enable OK.
	 */
	private void showSendScorePopupWindow() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_score, null);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so that the amount field can receive keyboard input.
		mPopupWindow.setFocusable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置弹出窗体的背景
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setAnimationStyle(R.style.MyDialog);
		mPopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
		scoreName = (TextView) view.findViewById(R.id.popup_window_send_score_name);
		myScore = (TextView) view.findViewById(R.id.popup_window_send_my_score);
		scoreValue = (EditText) view.findViewById(R.id.popup_window_send_score_value);
		scoreCancel = (TextView) view.findViewById(R.id.popup_window_send_score_cancel);
		scoreOk = (TextView) view.findViewById(R.id.popup_window_send_score_ok);

		scoreName.setText(String.format(getResources().getString(R.string.friendship_send_score_name)
				, mList.get(sendScorePosition).getNickname()));
		// The balance shown is the session's points string parsed as an int.
		myScore.setText(String.format(getResources().getString(R.string.friendship_my_score)
				, Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen())));
		//设置背景
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// Dims the activity while the popup is open; the dismiss listener below sets alpha back to
		// 1 however the popup closes.
		lp.alpha = 0.7f;
		getActivity().getWindow().setAttributes(lp);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});

		scoreCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});
		scoreOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sendScore = scoreValue.getText().toString();
				// Checks in order: empty input, then non-digits, then amount above balance.
				// isDigitsOnly accepts only digit characters, so a minus sign is rejected. The amount
				// is compared as a BigInteger, so a digit string beyond int range counts as above balance.
				if (!sendScore.equals("")) {
					if (!TextUtils.isDigitsOnly(sendScore)) {
						Toast.makeText(getContext(), "请输入数字!", Toast.LENGTH_SHORT).show();
					} else if (new BigInteger(sendScore).compareTo(BigInteger.valueOf(Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen()))) > 0) {
						Toast.makeText(getContext(), "赠送积分不能大于自己的积分!", Toast.LENGTH_SHORT).show();
					} else {
						//赠送积分
						surplusScore = Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen()) - Integer.parseInt(sendScore);
						// OK stays disabled until the presenter answers, and sendScoreByFriendBack
						// enables it again only on failure.
						scoreOk.setEnabled(false);
						mPresenter.sendScoreByFriend(mList.get(sendScorePosition).getUse_id(), Integer.parseInt(sendScore));
					}
				} else {
					Toast.makeText(getContext(), "请输入赠送的积分!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


}
