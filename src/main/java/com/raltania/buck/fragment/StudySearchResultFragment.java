/*
 * Shows study search results as a vertical list and opens a detail screen when a row is tapped. It
 * does not fetch results itself: onCreateView reads the static resultList of StudySearchActivity2,
 * so that activity must fill the list before this view is created. A tap builds a detail URL from
 * the row's id and the logged-in user's id, then passes it to DataDetail along with the row's id,
 * title, summary and the user id.
 */
package com.raltania.buck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.buck.StudySearchActivity2;
import com.raltania.buck.adapter.SearchResultRecycleAdapter;
import com.raltania.buck.bean.StudySearchResult;
import com.lanvanor.energyring.activity.DataDetail;
import com.raltania.network.saveFile;

import java.util.List;

/**
 * 学习搜索页中展示搜索结果数据的Fragment
 */

public class StudySearchResultFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the search keyword.
     */
    public static final String KEY_WORD = "WORD";

    private RecyclerView recyclerView;
    /**
     * Holds the same list object as the activity's static field, so rows and taps reflect whatever
     * that list contains.
     */
    public List<StudySearchResult.DataBean> resultList;    // 从 StudySearchActivity2 中获取数据
    private SearchResultRecycleAdapter adapter;

    public StudySearchResultFragment() {
    }

    /**
     * 创建搜索结果 Fragment 对象
     *
     * @param searchKeyword 查询关键字
     * @return 搜索结果 Fragment 对象
     */
    public static StudySearchResultFragment newInstance(String searchKeyword) {
        // The keyword goes into the arguments Bundle because the framework recreates fragments
        // through the empty constructor and restores their arguments.
        Bundle args = new Bundle();
        args.putString(KEY_WORD, searchKeyword);
        StudySearchResultFragment fragment = new StudySearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d("SearchResultFragment", "执行 onCreateView");
        View view = inflater.inflate(R.layout.fragment_study_search_result, container, false);
        resultList = StudySearchActivity2.resultList;

        // 初始化列表
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        // Rows are stacked in a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        adapter = new SearchResultRecycleAdapter(resultList, container.getContext());
        adapter.setOnItemClickListener(new SearchResultRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter, so it indexes the same resultList the
                // adapter was built with.
                int id = resultList.get(position).getId();
                // The user id is read from the login session, so a user must be logged in when a
                // row is tapped.
                int userId = LoginSession.getSession().getUserInfo().getUse_id();
                String title = resultList.get(position).getTitle();
                String summary = resultList.get(position).getSummary();
                // For a row with id 12 and a user id of 5, this gives BaseUrl followed by
                // /html/Study/html/StudyDetail.aspx?id=12&userId=5.
                String url = saveFile.BaseUrl + "/html/Study/html/StudyDetail.aspx?id=" +
                        resultList.get(position).getId() + "&userId=" + LoginSession.getSession().getUserInfo().getUse_id();
                Intent intent = new Intent(getActivity(), DataDetail.class);

                intent.putExtra("url", url);
                intent.putExtra("articleId", id);
                intent.putExtra("title", title);
                intent.putExtra("summary", summary);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new SearchResultRecycleAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Long presses on a row lead to no action.
                return;
            }
        });
        recyclerView.setAdapter(adapter);
        // The adapter is attached even when the list is null or empty. In that case a short toast
        // says there is no data.
        if (resultList == null || resultList.isEmpty()) {
            Toast.makeText(getActivity(), "没有数据...", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

}
