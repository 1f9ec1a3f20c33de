/*
 * Shows a paged list of PK advance posts for one type (from the PK_ADVANCE_TYPE argument) and one
 * user, with pull-refresh, load-more, an inline comment box, delete and a detail screen round
 * trip. currentPage, loadingMore and pageLoadWasMore coordinate paging: refresh resets the page to
 * 0, load-more increments it, dismissLoading records whether the finished request was a load-more,
 * and httpError uses that to give the page back. Commenting is two-step: onCommentClick stores the
 * target row and post and shows the input, then the send key posts through the presenter and the
 * server reply bumps that row's comment count. A detail screen returning RESULT_OK makes the
 * presenter reload that post from the database so its counters refresh in place.
 */
package com.lanvanor.energyring.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.PKAdvanceActivity;
import com.lanvanor.energyring.activity.PkAdvanceDetailActivity;
import com.lanvanor.energyring.adapters.PkAdvanceListAdapter;
import com.lanvanor.energyring.base.NeedLoginFragment;
import com.lanvanor.energyring.entities.PkAdvanceBaseEntity;
import com.lanvanor.energyring.entities.PkAdvanceDetailBaseEntity;
import com.lanvanor.energyring.presenter.PkAdvanceListPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPkAdvanceListInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.widget.listview.XListView;

import java.util.List;

public class PkAdvanceListFragment extends NeedLoginFragment<IPkAdvanceListInterface,
        PkAdvanceListPresenter> implements IPkAdvanceListInterface, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, TextView.OnEditorActionListener, PkAdvanceListAdapter.OnCommentClickListener,
        PkAdvanceListAdapter.OnDeleteClickListener {

    private XListView pkListView;
    private PkAdvanceListAdapter adapter;
    /**
     * Page 0 means the response replaces the list; any higher page is appended.
     */
    private static final int DEFAULT_FIRST_PAGE_INDEX = 0;
    private int currentPage = DEFAULT_FIRST_PAGE_INDEX;
    /**
     * True from the start of a load-more until dismissLoading; while set, a pull-refresh is
     * cancelled.
     */
    private boolean loadingMore;
    /**
     * Whether the request that dismissLoading last ended was a load-more.
     */
    private boolean pageLoadWasMore;
    /**
     * Taken from the launching intent, falling back to the logged-in user's id, so the list can
     * show another user's posts.
     */
    private int userId;
    private TextView emptyNoticeText;
    public static final int REQUEST_CODE_SEE_DETAIL = 12365;
    private int itemClickPosition;
    /**
     * Post that the comment box will post to; reset to 0 whenever the list's scroll state changes.
     */
    private int postId;
    private int commentPosition;
    private InputMethodManager imm;
    private EditText inputComment;

    public static PkAdvanceListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("PK_ADVANCE_TYPE", type);
        PkAdvanceListFragment fragment = new PkAdvanceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PkAdvanceListPresenter createPresenter() {
        return new PkAdvanceListPresenter(getArguments().getInt("PK_ADVANCE_TYPE"));
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_energy_ring_newest_frag, container, false);
    }

    @Override
    public void initWidget(View view) {
        pkListView = (XListView) view.findViewById(R.id.energy_ring_newest_frag_list_view);
        inputComment = (EditText) view.findViewById(R.id.energy_ring_input_comment);
        emptyNoticeText = (TextView) view.findViewById(R.id.list_view_empty_tv);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        adapter = new PkAdvanceListAdapter(getActivity(), getArguments().getInt("PK_ADVANCE_TYPE"));
        userId = getActivity().getIntent().getIntExtra("userId", LoginSession.getSession().getUserInfo().getUse_id());

    }

    @Override
    public void startInvoke(View view) {
        pkListView.setAdapter(adapter);
        pkListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing now would reset currentPage while a next-page request is in flight,
                // so the refresh is stopped instead.
                if (loadingMore) {
                    pkListView.stopRefresh();
                    return;
                }
                // Resets the page to 0 and passes that 0 in the same call.
                mPresenter.getPkAdvanceListAndAward(userId, currentPage = DEFAULT_FIRST_PAGE_INDEX);
            }
        });
        pkListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                // Pre-increment asks for the next page: after page 2 has loaded, this requests
                // page 3.
                mPresenter.getPkAdvanceListAndAward(userId, ++currentPage);
            }
        });
        pkListView.autoRefresh();


        // Also requests the page held in currentPage (0 at this point) directly, besides the
        // autoRefresh above.
        mPresenter.getPkAdvanceListAndAward(userId, currentPage);

        pkListView.setOnItemClickListener(this);
        pkListView.setOnScrollListener(this);
        inputComment.setOnEditorActionListener(this);

        adapter.setOnCommentClickListener(this);
        adapter.setOnDeleteClickListener(this);


        // The empty-notice text is shown whenever the adapter has no rows.
        pkListView.setEmptyView(emptyNoticeText);
    }


    @Override
    protected void loginSuccessCallback() {

    }

    @Override
    protected void loginCancelCallback() {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void httpError() {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (pageLoadWasMore) {
            pageLoadWasMore = false;
            currentPage--;
        }
        super.httpError();
    }

    @Override
    public void dismissLoading() {
        // Copies the load-more flag before clearing it, so an httpError arriving after this knows
        // whether the failed request was a load-more.
        pageLoadWasMore = loadingMore;
        loadingMore = false;
        pkListView.stopLoadMore();
        pkListView.stopRefresh();
    }

    @Override
    public void onGetPkAdvanceListAndAward(PkAdvanceBaseEntity.PkAdvanceAndAwardEntity entity) {
        // A successful response clears the flag, so a later error cannot roll back a page that did
        // load.
        pageLoadWasMore = false;
        if (currentPage == DEFAULT_FIRST_PAGE_INDEX) {
            adapter.getData().clear();
        }
        adapter.getData().addAll(entity.getPostList());

        // An empty page turns load-more off; e.g. if page 3 returns no posts, pull-load stays
        // disabled until a refresh brings back a non-empty list.
        if (entity.getPostList().isEmpty()) {
            pkListView.disablePullLoad();
        } else {
            pkListView.enablePullLoad();
        }

        // Only a PKAdvanceActivity host is told about the award; other hosts just get the list.
        if (getActivity() instanceof PKAdvanceActivity) {
            ((PKAdvanceActivity) getActivity()).notifyCurrentAward(entity);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentInputIsEmpty() {
        toastPrintShort("请输入评论内容");
    }

    @Override
    public void onGetPkAdvanceDetailFromServer(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity detailEntity) {
        // Uses the row saved by onCommentClick and adds one to its local count; the returned
        // detail entity is not read.
        adapter.getItem(commentPosition).setCommNum(adapter.getItem(commentPosition).getCommNum() + 1);
        adapter.notifyDataSetChanged();
        inputComment.setText("");
        toastPrintShort("评论成功");
    }

    @Override
    public void onLoadPkAdvanceDetailFromDatabase(PkAdvanceDetailBaseEntity.PkAdvanceDetailEntity pkAdvanceDetailEntity) {
        List<PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity current = list.get(i);
            // Matches by post id and updates only the first match, copying hits, daily hits and
            // comment count from the database copy.
            if (current.getPostId() == pkAdvanceDetailEntity.getPostId()) {
                current.setHits(pkAdvanceDetailEntity.getHits());
                current.setDaysHits(pkAdvanceDetailEntity.getDaysHits());
                current.setCommNum(pkAdvanceDetailEntity.getCommNum());
                list.set(list.indexOf(current), current);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDeletePkAdvanceArticleSuccess(PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity pkAdvanceEntity) {
        // Removal happens only after the presenter reports success, using the list's
        // equality-based remove on the entity passed back.
        adapter.getData().remove(pkAdvanceEntity);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void needLogin() {
        super.needLogin();
        // No data will arrive when login is required, so the indicators and paging flags are reset
        // here.
        dismissLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PkAdvanceDetailActivity.class);
        // The row id, not the raw position, is used as the adapter index.
        intent.putExtra("postId", adapter.getItem((int) id).getPostId());
        itemClickPosition = (int) id;
        startActivityForResult(intent, REQUEST_CODE_SEE_DETAIL);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change hides the comment box and clears the target post.
        inputComment.setVisibility(View.GONE);
        postId = 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action posts; returning true consumes every editor action, including
        // non-send ones.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // Text is trimmed first; the presenter reports empty input through
            // onCommentInputIsEmpty.
            mPresenter.postComment(postId, 0, inputComment.getEditableText().toString().trim());
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
            }
            inputComment.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onCommentClick(int position) {
        commentPosition = position;
        postId = adapter.getItem(position).getPostId();
        inputComment.setVisibility(View.VISIBLE);
        inputComment.requestFocusFromTouch();
        imm.showSoftInput(inputComment, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PkAdvanceListFragment.REQUEST_CODE_SEE_DETAIL:
                if (resultCode == Activity.RESULT_OK) {
                    // The detail screen must return the post id as an extra; a missing one gives
                    // 0.
                    mPresenter.loadPkAdvanceDetailFromDatabase(data.getIntExtra("postId", 0));
                }
                break;
        }
    }

    @Override
    public void onDeleteClick(PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity currentArticle) {
        // Deletion goes through the presenter; the row is removed later in
        // onDeletePkAdvanceArticleSuccess.
        mPresenter.deleteMyPkAdvance(currentArticle);
    }
}
