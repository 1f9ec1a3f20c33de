/*
 * Shows one energy-ring article with its comments and lets a logged-in user like it, dislike it,
 * comment on it or reply to a comment. The article id comes from the "articleId" extra and
 * defaults to 1. The page body loads in a WebView from a URL the presenter builds, while the
 * presenter separately fetches counts and like state and calls back into this view. Each
 * successful like, dislike or comment triggers a fresh detail fetch, and onGetArticleDetail
 * repaints the counts and button states. pId holds the comment being replied to and returns to 0
 * whenever the comment box closes.
 */
package com.lanvanor.energyring.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.ellafen.library.util.MessageUtil;
import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.EnergyRingDetailAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity.CommentEntity;
import com.lanvanor.energyring.presenter.EnergyRingDetailPresenter;
import com.lanvanor.energyring.presenter.interfaces.IEnergyRingArticleDetailInterface;

import java.util.List;

public class EnergyRingDetailActivity extends NeedLoginActivity<IEnergyRingArticleDetailInterface, EnergyRingDetailPresenter> implements IEnergyRingArticleDetailInterface,
		CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, View.OnClickListener {

	private WebView detailWebView;
	private int artId;
	private CheckBox commentButton;
	private EditText commentInput;
	private NoScrollListView commentListView;
	private InputMethodManager imm;
	private int pId;
	private EnergyRingDetailAdapter adapter;
	private TextView zanCaiPingCount;
	private TextView zanTextView;
	private TextView caiTextView;
	private TextView watchVideo;
	@Override protected EnergyRingDetailPresenter createPresenter() {
		return new EnergyRingDetailPresenter();
	}

	@Override public void setView() {
		setContentView(R.layout.activity_energy_ring_detail);
	}

	@Override public void initWidget() {
		super.initWidget();
		setMyTitle(R.string.main_energy_ring);
		artId = getIntent().getIntExtra("articleId", 1);
		zanCaiPingCount = (TextView) findViewById(R.id.energy_ring_detail_count);

		commentInput = (EditText) findViewById(R.id.energy_ring_detail_input_comment);
		commentButton = (CheckBox) findViewById(R.id.energy_ring_detail_comment);
		commentListView = (NoScrollListView) findViewById(R.id.energy_ring_list_view);
		detailWebView = (WebView) findViewById(R.id.energy_ring_detail_web_view);
		zanTextView = (TextView) findViewById(R.id.energy_ring_detail_zan);
		caiTextView = (TextView) findViewById(R.id.energy_ring_detail_cai);
		watchVideo = (TextView) findViewById(R.id.energy_ring_detail_watch_video);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		adapter = new EnergyRingDetailAdapter(this);
		adapter.setOnItemLayoutClickListener(new EnergyRingDetailAdapter.OnItemLayoutClickListener() {
			@Override public void onItemLayoutClick(int position) {
				// Tapping a comment stores its id as the reply target and checks the comment
				// button, which opens the input through onCheckedChanged; if the button is already
				// checked no change event fires, but the new target still applies.
				pId = adapter.getItem(position).getCommId();
				commentButton.setChecked(true);
			}
		});
	}

	@Override public void startInvoke() {
		commentListView.setAdapter(adapter);
		commentInput.setOnEditorActionListener(this);
		commentButton.setOnCheckedChangeListener(this);
		caiTextView.setOnClickListener(this);
		zanTextView.setOnClickListener(this);
		watchVideo.setOnClickListener(this);
		// The HTML body and the structured detail are two separate requests: the WebView shows the
		// page, and getEnergyRingArticleDetail supplies the counts and like state.
		detailWebView.loadUrl(mPresenter.getArticleHtmlDetailUrl(this.artId));
		int artId = getIntent().getIntExtra("articleId", 1);
		mPresenter.getEnergyRingArticleDetail(artId);

//		长按时判断webView点中的内容 是否为图片
		detailWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
//				获取当前点中内容的类型    type只有5 ，8 为图片
				int type = detailWebView.getHitTestResult().getType();
				// Only image hits offer the save dialog, and the image URL is read again from the
				// hit test when the item is chosen.
				if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					AlertDialog.Builder builder = new AlertDialog.Builder(EnergyRingDetailActivity.this,R.style.MyDialog);
					builder.setItems(new String[]{"保存图片到手机"}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String url = detailWebView.getHitTestResult().getExtra();
							mPresenter.saveImage(url);
							dialog.dismiss();
						}
					});
					builder.show();
				}
				// Returning false leaves the long press unconsumed, so the WebView's own
				// long-press handling still runs.
				return false;
			}
		});
	}

	@Override protected void loginSuccessCallback() {
		MessageUtil.toastPrintShort(this, "登录成功，请继续上一步操作");
	}

	@Override public void showLoading() {

	}

	@Override public void dismissLoading() {

	}

	@Override public void httpError() {
		httpConnectFailed();
	}

	@Override public void onGetArticleDetail(EnergyRingArticleListEntity currentArticle) {
		// The format string takes the like, dislike and comment counts in that order.
		zanCaiPingCount.setText(getString(R.string.energy_ring_detail_zan_cai_ping, currentArticle.getLikeNum(), currentArticle.getNoLikeNum(), currentArticle.getCommentNum()));
		zanCaiPingCount.setVisibility(View.VISIBLE);
		// An article that is already liked reads "已赞" and is shown selected; otherwise it reads
		// just "赞". The dislike button below follows the same pattern.
		zanTextView.setText(((currentArticle.isZan()) ? "已" : "") + "赞");
		zanTextView.setSelected(currentArticle.isZan());
		caiTextView.setText(((currentArticle.isCai()) ? "已" : "") + "踩");
		caiTextView.setSelected(currentArticle.isCai());
		// Both buttons carry the current article as their tag, so onClick can hand it to the
		// presenter without a separate field.
		zanTextView.setTag(currentArticle);
		caiTextView.setTag(currentArticle);
		// The video button is made visible and tagged together, so whenever this method shows it,
		// the String tag that onClick parses is set.
		if (!TextUtils.isEmpty(currentArticle.getVideoUrl())) {
			watchVideo.setVisibility(View.VISIBLE);
			watchVideo.setTag(currentArticle.getVideoUrl());
		}
		// The result intent reuses the launch intent, with articleId replaced by the id of the
		// loaded article.
		Intent intent = getIntent().putExtra("articleId", currentArticle.getArtId());
		setResult(RESULT_OK, intent);
	}

	@Override public void onLoadArticlesParentCommentList(List<CommentEntity> commentEntityList) {
		adapter.setNewSource(commentEntityList);
	}

	@Override public void onLoadArticlesChildCommentList(CommentEntity parent, List<CommentEntity> commentEntityList) {
		adapter.notifyChildComment(parent);
	}

	@Override public void haveAlreadyZan() {

	}

	@Override public void haveAlreadyCai() {

	}

	@Override public void commentContentIsEmpty() {
		MessageUtil.toastPrintShort(this, "请输入评论内容");

	}

	/**
	 * After a comment is added, reloading the detail refreshes the counts and clearing the field
	 * readies it for the next comment.
	 */
	@Override public void commentAddSuccess() {
		mPresenter.getEnergyRingArticleDetail(artId);
		commentInput.setText("");
	}

	@Override public void onZanOrCaiSuccess() {
		mPresenter.getEnergyRingArticleDetail(artId);
	}

	@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			commentInput.setVisibility(View.VISIBLE);
			commentInput.requestFocusFromTouch();
			imm.showSoftInput(commentInput, 0);
		} else {
			if (imm.isActive()) { imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0); }
			commentInput.setVisibility(View.GONE);
			// Because pId is reset here, a comment sent after reopening the box without tapping a
			// comment goes out with pId 0.
			pId = 0;
		}
	}

	@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			// The text and pId are read before unchecking, because unchecking runs
			// onCheckedChanged, which hides the box and sets pId back to 0.
			mPresenter.sendComment(artId, pId, commentInput.getEditableText().toString().trim());
			commentButton.setChecked(false);
		}
		// Returning true consumes every editor action, not only send.
		return true;
	}

	@Override public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.energy_ring_detail_zan:
				// The second argument selects the action: 1 for this like button and 2 for the
				// dislike button below.
				mPresenter.articleLikeOrDislike((EnergyRingArticleListEntity) v.getTag(), 1);
				break;
			case R.id.energy_ring_detail_cai:
				mPresenter.articleLikeOrDislike((EnergyRingArticleListEntity) v.getTag(), 2);
				break;
			case R.id.energy_ring_detail_watch_video:
				Uri uri = Uri.parse((String) watchVideo.getTag());
				Intent intent  = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
				break;
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		detailWebView.destroy();
	}
}
