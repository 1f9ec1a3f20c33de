/*
 * Shows the panel seen before a search. It lists recent search terms from the "history"
 * SharedPreferences and a grid of hot terms fetched from BaseUrl + "/Study/GetHotSearch". Tapping
 * a term calls setEditViewContent on the hosting activity, which is cast to StudySearchActivity2,
 * so this fragment works only inside that activity. The history list starts trimmed to the two
 * newest terms plus a "查看更多历史记录" entry. Tapping that entry expands the list to all terms plus
 * "清空历史记录", and tapping that one wipes the stored history.
 */
package com.raltania.buck;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.raltania.network.Json;
import com.raltania.network.saveFile;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudySearchPrepareFrag1 extends Fragment{
    private MyListView mHistory_list;
    private GridView mHot_grid;
    private TextView mLook_more;
    private MyListViewAdapter listViewAdapter;
    private MyGridViewAdapter gridViewAdapter;
    /**
     * Replaced in onCreateView by getHistory(), which can make it null when no history is stored.
     */
    private List<String> historyList = new ArrayList<>();
    private List<String> nameList ;
    Json JsonGet = new Json();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_search, container, false);
        bindViews(view);
        historyList = getHistory();
        if (historyList != null) {
            // Same trim as the activity applies after a search: fewer than three terms get the
            // more label appended, otherwise only the two newest are kept before it.
            if (historyList.size() < 3)
                historyList.add("查看更多历史记录");
            else {
                List<String> newList = new ArrayList<>();
                newList.add(historyList.get(0));
                newList.add(historyList.get(1));
                newList.add("查看更多历史记录");
                historyList.clear();
                historyList.addAll(newList);
            }
        }
        listViewAdapter = new MyListViewAdapter(getActivity());
        listViewAdapter.updata(historyList);
        mHistory_list.setAdapter(listViewAdapter);
        // Hot terms are fetched again each time the view is created; the grid stays empty until
        // the reply succeeds.
        tableData(saveFile.BaseUrl+"/Study/GetHotSearch");
        return view;
    }
    private void bindViews(View view) {
        mHistory_list = (MyListView) view.findViewById(R.id.history_list);
        mHot_grid = (GridView) view.findViewById(R.id.hot_grid);
        nameList = new ArrayList<>();
        mHistory_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listViewAdapter.getItem(position) == "查看更多历史记录") {
                    // Expanded view: every stored term, newest first, followed by the clear label.
                    historyList = getHistory();
                    historyList.add("清空历史记录");
                    updateHistory(historyList);
                } else if (listViewAdapter.getItem(position) == "清空历史记录") {
                    // Clears both the shown list and the stored file. Afterwards getHistory
                    // returns null until a new term is saved.
                    historyList.clear();
                    clearHistory();
                    updateHistory(historyList);
                } else {
                    //调用Activity的方法，把key设置在editText中
                    ((StudySearchActivity2) getActivity()).setEditViewContent(listViewAdapter.getItem(position).toString());
                }
            }
        });
        mHot_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((StudySearchActivity2) getActivity()).setEditViewContent(gridViewAdapter.getItem(position).toString());
            }
        });
    }

    /**
     * 获取热搜数据
     */
    public void tableData(String url){
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (JsonGet.getReturnValue(result,"Code").equals("200")){
                    if(nameList!=null){
                        nameList.clear();
                    }
                    //根据word生成集合
                    nameList = JsonGet.getList(nameList,JsonGet.getReturnValue(result, "Data"),"word");
                    // A new adapter is built on each successful reply. Grid clicks read
                    // gridViewAdapter, so the grid has items to click only after this runs.
                    gridViewAdapter = new MyGridViewAdapter(nameList,getActivity());
                    mHot_grid.setAdapter(gridViewAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取历史数据
     */
    public List<String> getHistory() {
        SharedPreferences preferences = getActivity().getSharedPreferences("history", Activity.MODE_PRIVATE);
        List<String> list = new ArrayList<>();
        int size = preferences.getInt("size", 0);
        if (size == 0) {
            list = null;
        } else {
            //列表逆序展示，新搜索的内容会更靠近页面开始处
            for (int i = size - 1; i >= 0; i--) {
                String s = preferences.getString(i + "", "");
                list.add(s);
            }
        }
        return list;
    }
    //更新ListView记录
    public void updateHistory(List<String> hList){
        // Replaces the list adapter's data. The activity also calls this after saving a new term
        // so the list reflects it.
        listViewAdapter.updata(hList);
    }
    //清空历史记录
    public void clearHistory() {
        SharedPreferences preferences = getActivity().getSharedPreferences("history", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // clear() removes every key in the "history" file, including "size". commit() writes
        // synchronously before the list is refreshed.
        editor.clear().commit();
    }
}
