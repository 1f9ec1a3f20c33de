/*
 * Shows one paged list of articles for the ring type passed to newInstance and sends user actions
 * to EnergyRingPresenter, which answers through the IEnergyRingInterface callbacks. initWidget
 * finds the views and builds the adapter, and startInvoke depends on those fields: it wires the
 * listeners, starts a refresh and asks for local data. Pull-to-refresh and pull-to-load move
 * currentPage, and onReceiveEnergyRingData reads it to decide whether to replace or append rows.
 * The like, dislike and comment actions store the article id in artId so the success callbacks can
 * reload that one article, and returning from the detail screen reloads the article that screen
 * reports.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.EnergyRingDetailActivity;
import com.lanvanor.energyring.activity.UserInfoActivity;
import com.lanvanor.energyring.adapters.EnergyRingAdapter;
import com.lanvanor.energyring.base.NeedLoginFragment;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity;
import com.lanvanor.energyring.presenter.EnergyRingPresenter;
import com.lanvanor.energyring.presenter.interfaces.IEnergyRingInterface;
import com.lanvanor.energyring.widget.listview.XListView;

import java.util.List;

public class EnergyRingListFrag extends NeedLoginFragment<IEnergyRingInterface, EnergyRingPresenter> implements
        IEnergyRingInterface, AdapterView.OnItemClickListener, XListView.IXListViewLoadMoreListener,
        XListView.IXListViewRefreshListener, EnergyRingAdapter.OnArticleCheckBoxClickListener,
        TextView.OnEditorActionListener {

    /**
     * Page number sent for a refresh; onReceiveEnergyRingData takes this value as the signal to
     * replace the rows rather than append to them.
     */
    private static final int DEFAULT_FIRST_PAGE_INDEX = 0;

    private XListView energyRingListView;
    private EnergyRingAdapter adapter;

    /**
     * Page last requested from the server; onRefresh resets it and onLoadMore advances it before
     * each request.
     */
    private int currentPage = DEFAULT_FIRST_PAGE_INDEX;

    private EditText inputComment;

    private InputMethodManager imm;
    private TextView emptyView;
    /**
     * Id of the article last tapped for zan, cai or comment, read later by the success callbacks
     * and by the send action; a second tap before a callback arrives overwrites it, so the reload
     * then targets the later article.
     */
    private int artId;

    /**
     * Request code for the detail screen, matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_DETAIL = 12314;

    /**
     * Stores the ring type under ENERGY_RING_TYPE; initWidget, startInvoke and createPresenter all
     * read it back from these arguments.
     */
    public static EnergyRingListFrag newInstance(int energyRingType) {
        Bundle bundle = new Bundle();
        bundle.putInt("ENERGY_RING_TYPE", energyRingType);
        EnergyRingListFrag energyRingListFrag = new EnergyRingListFrag();
        energyRingListFrag.setArguments(bundle);
        return energyRingListFrag;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_energy_ring_newest_frag, container, false);
    }

    @Override
    public void initWidget(View fragmentRootView) {
        energyRingListView = (XListView) fragmentRootView.findViewById(R.id.energy_ring_newest_frag_list_view);
        inputComment = (EditText) fragmentRootView.findViewById(R.id.energy_ring_input_comment);
        emptyView = (TextView) fragmentRootView.findViewById(R.id.list_view_empty_tv);
        adapter = new EnergyRingAdapter(getActivity(), getArguments().getInt("ENERGY_RING_TYPE"));
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onHeadItemClick(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity currentArticle) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("checkUserId", currentArticle.getUserId());
        intent.putExtra("username", currentArticle.getNickName());
        intent.putExtra("photourl", currentArticle.getPhotoUrl());
        startActivity(intent);
    }

    @Override
    public void startInvoke(View rootView) {
        energyRingListView.setAdapter(adapter);
        energyRingListView.setEmptyView(emptyView);
        // Type 4 gets its own empty-list text; every other value, including the default 1 used
        // when the argument is absent, gets the normal one.
        switch (getArguments().getInt("ENERGY_RING_TYPE", 1)) {
            case 4:
                emptyView.setText(getContext().getString(R.string.energy_ring_empty_attention));
                break;
            default:
                emptyView.setText(getContext().getString(R.string.energy_ring_empty_normal));
                break;
        }
        adapter.setOnArticleCheckBoxClickListener(this);
        energyRingListView.setPullLoadListener(this);
        energyRingListView.setPullRefreshListener(this);
        energyRingListView.setOnItemClickListener(this);
        energyRingListView.enablePullLoad();
        energyRingListView.enablePullRefresh();
        energyRingListView.autoRefresh();
        inputComment.setOnEditorActionListener(this);
        mPresenter.getLocalData();
    }

    @Override
    protected EnergyRingPresenter createPresenter() {
        return new EnergyRingPresenter(getArguments().getInt("ENERGY_RING_TYPE", 1));
    }

    @Override
    public void onReceiveEnergyRingData(List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity> energyRingList) {
        // Page 0 means a refresh, so the old rows are dropped; any later page is appended.
        // Example: after onRefresh and two onLoadMore calls currentPage is 2, and the new rows go
        // after the first two pages.
        if (currentPage == DEFAULT_FIRST_PAGE_INDEX) {
            adapter.clear();
            adapter.addAll(energyRingList);
        } else {
            adapter.addAll(energyRingList);
        }
        // An empty page turns pull-load off, so no further pages are requested until a non-empty
        // result turns it back on; currentPage keeps its advanced value either way.
        if (energyRingList.isEmpty()) {
            energyRingListView.disablePullLoad();
        } else {
            energyRingListView.enablePullLoad();
        }
    }

    @Override
    public void onLoadEnergyRingArticleDetail(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity article) {
        // Swaps the reloaded article into the adapter's own list at the index found by indexOf,
        // which depends on the entity's equals, then redraws the list.
        List<EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity> list = adapter.getData();
        int i = list.indexOf(article);
        list.set(i, article);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void haveAlreadyZan() {
        toastPrintShort("您已经赞过了哟");
    }

    @Override
    public void haveAlreadyCai() {
        toastPrintShort("您已经踩过了哟");
    }

    @Override
    public void commentContentIsEmpty() {
        toastPrintShort("请输入评论内容");
    }

    @Override
    public void commentAddSuccess() {
        // Reloads the commented article using the id saved in onCommentClick, then empties the box
        // for the next comment.
        mPresenter.getArticleDetailById(artId);
        inputComment.setText("");
    }

    @Override
    public void onZanOrCaiSuccess() {
        mPresenter.getArticleDetailById(artId);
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
    public void dismissLoading() {
        // Stops both the load-more and the refresh indicators, since this one callback ends either
        // kind of request.
        energyRingListView.stopLoadMore();
        energyRingListView.stopRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), EnergyRingDetailActivity.class);
        // The article is looked up by the row id cast to int, and its article id is passed under
        // articleId, the same key onActivityResult reads back.
        intent.putExtra("articleId", adapter.getItem((int) id).getArtId());
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment, so the first load-more after a refresh asks for page 1.
        mPresenter.getArticleListFromServer(++currentPage);
    }

    @Override
    public void onRefresh() {
        // The assignment resets currentPage to 0 before the request is made, so the reply replaces
        // the list.
        mPresenter.getArticleListFromServer(currentPage = DEFAULT_FIRST_PAGE_INDEX);
    }

    @Override
    public void onZanCheckBoxCheckedChange(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity currentArticle, boolean isChecked) {
        this.artId = currentArticle.getArtId();
        // The zan box sends action 1 and the cai box below sends 2; isChecked is not passed on, so
        // checking and unchecking make the same request.
        mPresenter.articleLikeOrDislike(currentArticle, 1);
    }

    @Override
    public void onCaiCheckBoxCheckedChange(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity currentArticle, boolean isChecked) {
        this.artId = currentArticle.getArtId();
        mPresenter.articleLikeOrDislike(currentArticle, 2);
    }

    @Override
    public void onCommentClick(EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity currentArticle) {
        // Saves the target article, then shows the comment box and opens the keyboard on it, so
        // the later send goes to this article.
        artId = currentArticle.getArtId();
        inputComment.setVisibility(View.VISIBLE);
        inputComment.requestFocusFromTouch();
        imm.showSoftInput(inputComment, 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action submits the trimmed text and then hides the keyboard and the box.
        // Returning true for every action means the editor's default handling never runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            mPresenter.sendComment(artId, 0, inputComment.getEditableText().toString().trim());
            if (imm.isActive())
                imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
            inputComment.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DETAIL:
                // Only a successful return reloads the article; if the articleId extra is missing,
                // 0 is passed.
                if (resultCode == Activity.RESULT_OK) {
                    mPresenter.loadLocalArticle(data.getIntExtra("articleId", 0));
                }
                break;
            default:
                break;
        }
    }
}
