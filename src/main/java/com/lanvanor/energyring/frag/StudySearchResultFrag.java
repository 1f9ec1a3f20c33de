/*
 * Lists articles matching a search keyword and opens the detail screen for a tapped one. The
 * keyword travels in the arguments under KEY_WORD, and startInvoke sends it to the presenter. The
 * presenter's reply replaces the adapter's source, and the list shows emptyView in its place while
 * the adapter holds nothing. The tapped row is remembered in currentItemId so that, when the
 * detail screen returns, its read count can be raised by one both locally and through the
 * presenter.
 */
package com.lanvanor.energyring.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.StudyDetailActivity;
import com.lanvanor.energyring.adapters.StudySearchResultAdapter;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.entities.StudyListBaseEntity;
import com.lanvanor.energyring.presenter.StudySearchResultPresenter;
import com.lanvanor.energyring.presenter.interfaces.IStudySearchResultInterface;

import java.util.List;

/**
 *
 * 提供搜索结果的Fragment的UI
 */
public class StudySearchResultFrag extends BaseFragment<IStudySearchResultInterface, StudySearchResultPresenter> implements
        IStudySearchResultInterface, AdapterView.OnItemClickListener
{
    public static final String KEY_WORD = "WORD";
    private ListView searchResultListView;
    private StudySearchResultAdapter adapter;
    private TextView emptyView;
    private int currentItemId;
    /**
     * Request code passed to the detail screen; onActivityResult does not compare against it.
     */
    public final int REQUEST_DETAILS_BACK_CODE=101;

    public static StudySearchResultFrag newInstance(String searchKeyword)
    {
        Bundle args=new Bundle();
        args.putString(KEY_WORD, searchKeyword);

        StudySearchResultFrag searchResultFrag=new StudySearchResultFrag();
        searchResultFrag.setArguments(args);

        return searchResultFrag;
    }

    @Override
    protected StudySearchResultPresenter createPresenter() {
        return new StudySearchResultPresenter();
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_study_search_result,container,false);
    }

    @Override
    public void initWidget(View v) {
        searchResultListView=(ListView)v.findViewById(R.id.search_result_list_view);
        emptyView = (TextView) v.findViewById(R.id.search_result_empty_tv);
        adapter=new StudySearchResultAdapter(getActivity());
        // The list shows this text view instead of rows whenever the adapter is empty, including
        // before the first reply arrives.
        searchResultListView.setEmptyView(emptyView);

    }

    @Override
    public void startInvoke(View v) {
        searchResultListView.setAdapter(adapter);
        mPresenter.loadSearchCategoryByContentAndSearchFromServer(getArguments().getString(KEY_WORD));
        searchResultListView.setOnItemClickListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void httpError()
    {
        httpConnectFailed();
    }

    @Override
    public void onGetSearchList(List<StudyListBaseEntity.StudyListEntity> studyListEntitys)
    {
        adapter.setNewSource(studyListEntitys);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row id is used as the adapter index both here and in onActivityResult.
        currentItemId = (int) id;
        Intent intent = new Intent(getActivity(), StudyDetailActivity.class);
        intent.putExtra("articleId", adapter.getItem((int) id).getId());
        startActivityForResult(intent, REQUEST_DETAILS_BACK_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs on every return, whatever the request or result code. A count of 7 becomes 8, is
        // sent to the presenter, written into the cached item and redrawn, so the list matches
        // without a reload.
        int sumCount = adapter.getItem(currentItemId).getReadCount() + 1;
        mPresenter.updateReadCount(adapter.getItem(currentItemId).getId(), sumCount);
        adapter.getItem(currentItemId).setReadCount(sumCount);
        adapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
