/*
 * Builds the search preparation screen: two horizontal rows of suggested words, one for hot
 * searches and one by category, plus a list of past searches. Each part is filled by a presenter
 * callback that swaps an adapter's source. startInvoke wires the views first, then asks for the
 * stored history and for both word lists from the server. Tapping any word or history entry pushes
 * its text into the hosting activity's search box, so the host must be StudySearchActivity.
 * Clearing history asks the presenter to delete it and then reloads from the database.
 */
package com.lanvanor.energyring.frag;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.StudySearchActivity;
import com.lanvanor.energyring.adapters.StudySearchAdapter;
import com.lanvanor.energyring.adapters.StudySearchHistoryAdapter;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.entities.StudySearchWordsBaseEntity;
import com.lanvanor.energyring.presenter.StudySearchPreparePresenter;
import com.lanvanor.energyring.presenter.interfaces.IStudySearchPrepareInterface;

import java.util.List;

/**
 *
 * 提供搜索预览的Fragment
 */
public class StudySearchPrepareFrag extends BaseFragment<IStudySearchPrepareInterface,StudySearchPreparePresenter> implements IStudySearchPrepareInterface,
        AdapterView.OnItemClickListener,StudySearchAdapter.OnItemClickListener,View.OnClickListener {

    /**
     * Two separate RecyclerView and adapter pairs report taps to the same callback, which only
     * copies the tapped word into the search box and ignores which row fired.
     */
    private RecyclerView hotSearchRecyclerView;
    private RecyclerView typeSearchRecyclerView;
    private StudySearchAdapter hotSearchAdapter;
    private StudySearchAdapter typeSearchAdapter;
    private ListView searchHistoryListView;
    private StudySearchHistoryAdapter searchHistoryAdapter;
    private TextView clearHistoryTextView;

    @Override
    protected StudySearchPreparePresenter createPresenter() {
        return new StudySearchPreparePresenter();
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_study_search_prepare,container,false);
        return view;
    }

    @Override
    public void initWidget(View v) {
        hotSearchRecyclerView=(RecyclerView)v.findViewById(R.id.search_recycler_view_hot_search);
        typeSearchRecyclerView=(RecyclerView)v.findViewById(R.id.search_recycler_view_type_search);
        searchHistoryListView=(ListView)v.findViewById(R.id.search_history_list_view);
        clearHistoryTextView=(TextView)v.findViewById(R.id.search_history_clear_text_view);

        // Adapters are created here but attached in startInvoke, so initWidget has to run first.
        hotSearchAdapter=new StudySearchAdapter(getActivity());
        typeSearchAdapter=new StudySearchAdapter(getActivity());

        searchHistoryAdapter=new StudySearchHistoryAdapter(getActivity());
    }

    @Override
    public void startInvoke(View v) {
        // Adapters and listeners are attached before any load is requested, so replies arrive at
        // views that are already wired.
        setupRecyclerView();

        setupListView();
        // History is read from local storage; the two word lists below are requested from the
        // server.
        reLoadSearchDataFromDatabase();
        mPresenter.getHotSearchWordsFromServer();
        mPresenter.getCategorySearchWordFromServer();
        clearHistoryTextView.setOnClickListener(this);
    }

    private void setupListView()
    {
        searchHistoryListView.setAdapter(searchHistoryAdapter);
        searchHistoryListView.setOnItemClickListener(this);
    }

    private void setupRecyclerView()
    {
        // A horizontal, non-reversed layout lets each word row scroll sideways.
        hotSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        hotSearchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        hotSearchRecyclerView.setAdapter(hotSearchAdapter);
        hotSearchAdapter.setOnItemClickListener(this);

        typeSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        typeSearchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        typeSearchRecyclerView.setAdapter(typeSearchAdapter);
        typeSearchAdapter.setOnItemClickListener(this);
    }

    /**
     * Shared by both word rows: the tapped text goes to the search box, while the adapter and
     * position are ignored. The cast throws if the host is not StudySearchActivity.
     */
    @Override
    public void onItemClick(StudySearchAdapter adapter, int position, CharSequence text) {
        ((StudySearchActivity) getActivity()).setSearchViewContent(text.toString());
    }

    /**
     * History rows pass on their saved search text, looked up by list position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((StudySearchActivity) getActivity()).setSearchViewContent(searchHistoryAdapter.getItem(position).getSearchText());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Network failures are passed to the shared failure handling in the base fragment.
     */
    @Override
    public void httpError() {
        super.httpConnectFailed();
    }

    /**
     * Public so code outside this fragment can also trigger a fresh read of the stored history.
     */
    public void reLoadSearchDataFromDatabase()
    {
        mPresenter.loadStudySearchFromDatabase();
    }

    @Override
    public void onGetHotSearchWordList(List<StudySearchWordsBaseEntity.StudySearchWordEntity> studySearchWordEntities)
    {
        // Both the word-list callbacks and the server-load callbacks replace the same adapter's
        // source; the presenter sends no cached list once the server's is shown.
        hotSearchAdapter.setNewSource(studySearchWordEntities);
    }

    @Override
    public void onGetCategorySearchWordList(List<StudySearchWordsBaseEntity.StudySearchWordEntity> studySearchWordEntities){
        typeSearchAdapter.setNewSource(studySearchWordEntities);
    }

    @Override
    public void onLoadStudyHotSearchListFromServer(List<StudySearchWordsBaseEntity.StudySearchWordEntity> studySearchWordEntities)
    {
        hotSearchAdapter.setNewSource(studySearchWordEntities);
    }

    @Override
    public void onLoadStudyCategorySearchListFromServer(List<StudySearchWordsBaseEntity.StudySearchWordEntity>studySearchWordEntities)
    {
        typeSearchAdapter.setNewSource(studySearchWordEntities);
    }

    /**
     * The only callback here that fills the history adapter.
     */
    @Override
    public void onLoadStudySearchHistoryListFromServer(List<StudySearchWordsBaseEntity.StudySearchWordEntity> entities)
    {
        searchHistoryAdapter.setNewSource(entities);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.search_history_clear_text_view:
                // The reload follows the clear so the history list is re-read rather than left
                // showing the deleted entries.
                mPresenter.clearSearchHistory();
                reLoadSearchDataFromDatabase();
                break;
        }
    }

}
