/*
 * Lists one user's energy-ring posts page by page, with pull-to-refresh, load-more, like and
 * dislike, comments, delete and opening a post's detail screen. currentPage and loadingMore are
 * shared by onRefresh, onLoadMore, onReceiveEnergyRingData and httpError to keep the page index in
 * step with the data shown. artId remembers the last post acted on. After a like, dislike or
 * comment succeeds, that post is fetched again and swapped into the list through
 * onLoadEnergyRingArticleDetail. Posts edited on the detail screen come back through
 * onActivityResult and are reloaded locally.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.EnergyRingAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity;
import com.lanvanor.energyring.presenter.PersonalCenterMyEnergyRingPresenter;
import com.lanvanor.energyring.presenter.interfaces.IMyEnergyInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.widget.listview.XListView;

import java.util.List;

public class PersonalCenterMyEnergyRingActivity extends NeedLoginActivity<IMyEnergyInterface, PersonalCenterMyEnergyRingPresenter> implements IMyEnergyInterface, AdapterView.OnItemClickListener, XListView.IXListViewLoadMoreListener, XListView.IXListViewRefreshListener, EnergyRingAdapter.OnArticleCheckBoxClickListener, TextView.OnEditorActionListener, EnergyRingAdapter.OnArticleDeleteClickListener {
    /**
     * Pages are counted from 0; a result that arrives while currentPage is 0 replaces the list
     * instead of appending to it.
     */
    private static final int DEFAULT_FIRST_PAGE_INDEX = 0;
    private EnergyRingAdapter adapter;
    private XListView listView;
    private EditText inputComment;
    private int currentPage = DEFAULT_FIRST_PAGE_INDEX;
    private boolean loadingMore;
    private InputMethodManager imm;
    /**
     * Set by the like, dislike and comment taps and read when a comment is sent or an action
     * succeeds, so only the most recently tapped post is tracked.
     */
    private int artId;
    private int userId;

    @Override
    protected void loginSuccessCallback() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        // Stops both indicators whichever one was running.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onLoadEnergyRingArticleDetail(EnergyRingArticleListEntity article) {
        List<EnergyRingArticleListEntity> list = adapter.getData();
        // indexOf depends on the entity's equals matching the entry already in the list; the
        // fetched copy then takes that entry's position.
        list.set(list.indexOf(article), article);//刷新修改的item
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteArticleSuccess(EnergyRingArticleListEntity article) {
        adapter.getData().remove(article);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void httpError() {
        // A failed load-more rolls the page back, so the next pull asks for the same page again;
        // for example, if page 2 fails, currentPage drops to 1 and the next onLoadMore asks for 2
        // again.
        if (loadingMore) {
            loadingMore = false;
            currentPage--;
        }
        httpConnectFailed();
    }

    @Override
    protected PersonalCenterMyEnergyRingPresenter createPresenter() {
        return new PersonalCenterMyEnergyRingPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_center_my_energyring);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        inputComment = (EditText) findViewById(R.id.personal_center_my_energy_ring_input_comment);
        listView = (XListView) findViewById(R.id.personal_center_my_energy_ring_newest_frag_list_view);
        // The list type comes from the "ENERGY_RING_TYPE" extra, 5 when absent, and is passed to
        // the adapter.
        adapter = new EnergyRingAdapter(this, getIntent().getIntExtra("ENERGY_RING_TYPE", 5));
        // Without a "userId" extra the screen shows the logged-in user's posts, so a session user
        // must exist here.
        userId = getIntent().getIntExtra("userId", LoginSession.getSession().getUserInfo().getUse_id());

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void startInvoke() {
        String name = getIntent().getStringExtra("userName");
        // A missing or empty name gives the title "我的能量帖".
        if (TextUtils.isEmpty(name)) {
            name = "我";
        }
        setMyTitle(name + "的能量帖");

        listView.setAdapter(adapter);
        adapter.setOnArticleCheckBoxClickListener(this);
        adapter.setOnArticleDeleteClickListener(this);

        listView.setPullLoadListener(this);
        listView.setPullRefreshListener(this);
        listView.setOnItemClickListener(this);

        listView.enablePullLoad();
        listView.enablePullRefresh();
        listView.autoRefresh();

        inputComment.setOnEditorActionListener(this);
    }

    @Override
    public void onRefresh() {
        loadingMore = false;
        // Resets currentPage to 0 and requests that page in the same expression.
        mPresenter.getArticleListByUserFromServer(userId, currentPage = DEFAULT_FIRST_PAGE_INDEX);
    }

    @Override
    public void onReceiveEnergyRingData(List<EnergyRingArticleListEntity> energyRingList) {
        loadingMore = false;
        // A first-page result clears the list; later pages append. An empty page disables
        // load-more so the list stops asking past the end, and the next non-empty result enables
        // it again.
        if (currentPage == DEFAULT_FIRST_PAGE_INDEX) {
            adapter.clear();
        }

        adapter.addAll(energyRingList);

        if (energyRingList.isEmpty()) {
            listView.disablePullLoad();
        } else {
            listView.enablePullLoad();
        }
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // Pre-increment, so the request carries the new page number, which httpError undoes if the
        // request fails.
        mPresenter.getArticleListByUserFromServer(userId, ++currentPage);
    }


    @Override
    public void onZanCheckBoxCheckedChange(EnergyRingArticleListEntity currentArticle, boolean isChecked) {
        artId = currentArticle.getArtId();
        // 1 asks for a like and 2 for a dislike; the checkbox state is not passed, so every tap
        // sends a request.
        mPresenter.articleLikeOrDislike(currentArticle, 1);
    }

    @Override
    public void onCaiCheckBoxCheckedChange(EnergyRingArticleListEntity currentArticle, boolean isChecked) {
        artId = currentArticle.getArtId();
        mPresenter.articleLikeOrDislike(currentArticle, 2);
    }

    @Override
    public void onCommentClick(EnergyRingArticleListEntity currentArticle) {
        artId = currentArticle.getArtId();
        inputComment.setVisibility(View.VISIBLE);
        // Shows the hidden comment box and its keyboard; onEditorAction hides both again after
        // sending.
        inputComment.requestFocusFromTouch();
        imm.showSoftInput(inputComment, 0);
    }

    @Override
    public void onHeadItemClick(EnergyRingArticleListEntity currentArticle) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {

            // Sends trimmed text for the post in artId; the presenter reports empty text through
            // commentContentIsEmpty.
            mPresenter.sendComment(artId, 0, inputComment.getEditableText().toString().trim());

            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
            }
            inputComment.setVisibility(View.GONE);
        }
        // Returning true consumes every editor action, not only send.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, EnergyRingDetailActivity.class);
        // Looks the post up by the row id rather than the position; request code 0 is the one
        // onActivityResult matches.
        intent.putExtra("articleId", adapter.getItem((int) id).getArtId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void haveAlreadyZan() {
        Toast.makeText(this, "您已经赞过了哟", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void haveAlreadyCai() {
        Toast.makeText(this, "您已经踩过了哟", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void commentContentIsEmpty() {
        Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void commentAddSuccess() {
        // Fetches the commented post again so its entry in the list shows the new data.
        mPresenter.getArticleDetailById(artId);
        inputComment.setText("");
    }

    @Override
    public void onZanOrCaiSuccess() {
        mPresenter.getArticleDetailById(artId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (RESULT_OK == resultCode) {
                    // The detail screen returns the post's id, and the presenter reloads that post
                    // from local data; a missing extra gives id 0.
                    mPresenter.loadLocalArticle(data.getIntExtra("articleId", 0));
                }
                break;
        }
    }

    @Override
    public void onDeleteClick(EnergyRingArticleListEntity currentArticle) {
        // The presenter deletes the post and calls onDeleteArticleSuccess with the same entity,
        // which removes it from the adapter.
        mPresenter.deleteMyEnergyArticle(currentArticle);
    }
}
