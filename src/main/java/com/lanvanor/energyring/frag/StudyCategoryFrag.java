/*
 * Shows one category of study articles in a pull-to-refresh list and lets the user like, dislike,
 * comment on and open each article. The category string travels in the fragment arguments under
 * CATEGORY. createPresenter asks the presenter for the database copy, while startInvoke and
 * onRefresh ask for the server copy, and each reply replaces the adapter's whole list. The like,
 * dislike and comment callbacks store their article id in articleId, and the later send action on
 * the comment box posts to that id. Opening an article records the clicked row in currentItemId,
 * and onActivityResult reads it back to bump the read count and reload that article.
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

import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.StudyDetailActivity;
import com.lanvanor.energyring.adapters.StudyAdapter;
import com.lanvanor.energyring.base.NeedLoginFragment;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.lanvanor.energyring.presenter.StudyListPresenter;
import com.lanvanor.energyring.presenter.interfaces.IStudyListInterface;
import com.lanvanor.energyring.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 学习文章分类列表Fragment
 */
public class StudyCategoryFrag extends NeedLoginFragment<IStudyListInterface,
        StudyListPresenter> implements IStudyListInterface,
        XListView.IXListViewRefreshListener, AdapterView.OnItemClickListener, StudyAdapter.OnArticleCheckBoxClickListener,
        TextView.OnEditorActionListener
{
    /**
     * Category values a caller can hand to newInstance; this class passes whatever string it
     * receives straight to the presenter without checking it against these.
     */
    public static final String CATEGORY_NEWEST = "最新";
    public static final String CATEGORY_HOTTEST = "最热";
    public static final String CATEGORY_CHOICE = "精选";
    /**
     * Request code that onActivityResult matches to recognise a return from the detail screen.
     */
    public static final int REQUEST_CODE_SEE_DETAIL = 12;
    private XListView listView;
    private EditText inputComment;
    private StudyAdapter adapter;
    private InputMethodManager imm;
    /**
     * Adapter row id of the last opened article, kept until the detail screen returns so
     * onActivityResult can read that row's current read count.
     */
    private long currentItemId;
    /**
     * Id of the article most recently liked, disliked or chosen for commenting; onEditorAction
     * sends the comment to this id.
     */
    private int articleId;
    public static final String CATEGORY = "category";
    /**
     * Stores the category in the arguments bundle rather than a field, so createPresenter,
     * startInvoke and onRefresh can all read it back with the same key.
     */
    public static StudyCategoryFrag newInstance(String category)
    {
        StudyCategoryFrag categoryFrag = new StudyCategoryFrag();
        Bundle args = new Bundle();
        args.putString(CATEGORY, category);
        categoryFrag.setArguments(args);
        return categoryFrag;
    }

    @Override
    protected StudyListPresenter createPresenter()
    {
        StudyListPresenter presenter = new StudyListPresenter();
        // getArguments() is non-null only because newInstance set it; an instance built without
        // arguments would fail here.
        presenter.loadStudyListFromDatabase(getArguments().getString(CATEGORY));
        return presenter;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_common_list, container, false);
    }

    @Override
    public void initWidget(View v)
    {
        listView = ((XListView) v.findViewById(R.id.common_list_frag_list_view));
        inputComment = ((EditText) v.findViewById(R.id.common_input_comment));
        // The adapter starts with an empty list, which the database and server loads later
        // replace.
        adapter = new StudyAdapter(getActivity(), new ArrayList<StudyListBaseEntity.StudyListEntity>());
        imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void startInvoke(View v)
    {
        listView.setAdapter(adapter);
        // The server request comes after the adapter is attached, so its reply has a list to fill.
        mPresenter.getStudyListFromServer(getArguments().getString(CATEGORY));
        listView.setPullRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Only pull-down refresh is used; loading more at the bottom is turned off, so each server
        // reply stands for the whole list.
        listView.disablePullLoad();
        adapter.setOnArticleCheckBoxClickListener(this);
        inputComment.setOnEditorActionListener(this);
    }

    @Override
    public void receiveStudyList(List<StudyListBaseEntity.StudyListEntity>
                                         studyListEntities)
    {
        adapter.setStudyListEntities(studyListEntities);
        // Ends the pull-down indicator started by onRefresh; the database path in
        // loadStudyListFromDatabase does not touch it.
        listView.stopRefresh();
    }

    @Override
    public void loadStudyListFromDatabase(List<StudyListBaseEntity.StudyListEntity> studyListEntities)
    {
        adapter.setStudyListEntities(studyListEntities);
    }

    @Override
    public void onLoadStudyDetailSuccess(StudyListBaseEntity.StudyListEntity entityDetail)
    {
        List<StudyListBaseEntity.StudyListEntity> data = adapter.getData();
        // The stale copy is swapped in place using indexOf, which relies on the entity's equals;
        // if nothing matches, indexOf returns -1 and List.set throws.
        data.set(data.indexOf(entityDetail), entityDetail);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading()
    {

    }

    @Override
    public void dismissLoading()
    {

    }

    @Override
    public void onRefresh()
    {
        mPresenter.getStudyListFromServer(getArguments().getString(CATEGORY));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row id serves as the adapter index both here and later in onActivityResult.
        currentItemId = id;
        Intent intent = new Intent(getActivity(), StudyDetailActivity.class);
        // The extra key "articleId" is the same key that onActivityResult reads back from the
        // result intent.
        intent.putExtra("articleId", adapter.getItem((int) id).getId());
        startActivityForResult(intent, REQUEST_CODE_SEE_DETAIL);
    }

    @Override
    public void haveAlreadyZan()
    {
        toastPrintShort("您已经赞过了哟");
    }

    @Override
    public void haveAlreadyCai()
    {
        toastPrintShort("您已经踩过了哟");
    }

    @Override
    public void commentContentIsEmpty()
    {
        toastPrintShort("请输入评论内容");
    }

    @Override
    public void commentAddSuccess()
    {

    }

    @Override
    public void onZanOrCaiSuccess()
    {

    }

    @Override
    protected void loginSuccessCallback()
    {
        // Only a toast is shown; the action that needed login is not repeated, so the user has to
        // tap again.
        MessageUtil.toastPrintShort(getActivity(), "登录成功，请继续上一步操作");
    }

    @Override
    protected void loginCancelCallback()
    {

    }

    @Override
    public void onZanCheckBoxCheckedChange(StudyListBaseEntity.StudyListEntity currentArticle, boolean isChecked)
    {
        // isChecked is not read, so checking and unchecking both send type 1; the id is kept in
        // case a comment follows.
        articleId = currentArticle.getId();
        // 1：赞
        mPresenter.articleLikeOrDislike(currentArticle, 1);
    }

    @Override
    public void onCaiCheckBoxCheckedChange(StudyListBaseEntity.StudyListEntity currentArticle, boolean isChecked)
    {
        // As with the like box, isChecked is ignored and every change sends type 2.
        articleId = currentArticle.getId();
        // 2：踩
        mPresenter.articleLikeOrDislike(currentArticle, 2);
    }

    @Override
    public void onCommentClick(StudyListBaseEntity.StudyListEntity currentArticle)
    {
        articleId = currentArticle.getId();
        // Unhides the comment box, focuses it and raises the soft keyboard so typing can start at
        // once; onEditorAction hides it again after sending.
        inputComment.setVisibility(View.VISIBLE);
        inputComment.requestFocusFromTouch();
        imm.showSoftInput(inputComment, 0);
    }

    @Override
    public void onNotifyZanCaiCountSuccess(StudyListBaseEntity.StudyListEntity currentStudyArticle)
    {
        List<StudyListBaseEntity.StudyListEntity> data = adapter.getData();
        data.set(data.indexOf(currentStudyArticle), currentStudyArticle);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_SEND)
        {
            // Sends the trimmed text to the article stored in articleId by the last like, dislike
            // or comment tap, with 0 as the second argument.
            mPresenter.sendComment(articleId, 0, inputComment.getEditableText().toString().trim());

            // The keyboard is hidden only while the input method is active, and the box is then
            // set to GONE so it takes no layout space.
            if (imm.isActive())
            {
                imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
            }
            inputComment.setVisibility(View.GONE);
        }
        // Returns true for every action, so the editor treats all of them as handled, not just
        // send.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case REQUEST_CODE_SEE_DETAIL:
                if (resultCode == Activity.RESULT_OK)
                {
                    // The new count is the list copy's count plus one (41 becomes 42), read from
                    // the row remembered in currentItemId; the article id comes from the result
                    // intent and defaults to 0 if missing.
                    mPresenter.updateReadCount(data.getIntExtra("articleId", 0), adapter.getItem((int) currentItemId).getReadCount() + 1);
                    // Re-reads the article from the database; the reply replaces its row through
                    // onLoadStudyDetailSuccess.
                    mPresenter.loadStudyDetailFromDatabase(data.getIntExtra("articleId", 0));
                }
                break;
        }
    }
}
