/*
 * Runs a search screen for study content. A GET to BaseUrl + "/Study/Search" is sent on the
 * keyboard's search action or when a history or hot term is chosen. A successful reply is parsed
 * with Gson into the static resultList, and a StudySearchResultFragment tagged "WORD" is added
 * while the prepare fragment tagged "PREPARE" is hidden. Emptying the text removes the "WORD"
 * fragment and shows the prepare fragment again. Terms are appended to the "history"
 * SharedPreferences, and the prepare fragment's list is refreshed with the newest entries.
 */
package com.raltania.buck;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.raltania.buck.bean.StudySearchResult;
import com.raltania.buck.fragment.StudySearchResultFragment;
import com.raltania.network.Json;
import com.raltania.network.saveFile;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 知识部分的搜索界面
 */
public class StudySearchActivity2 extends AppCompatActivity {
    private EditText editText;

    //取消按钮
    private ImageView edit_cancel;
    private TextView cancel;
    private StudySearchPrepareFrag1 studySearchPrepareFrag1;

    //完成搜索后的搜索结果集
    public static List<StudySearchResult.DataBean> resultList;
    //历史记录集合
    private List<String> historyList = new ArrayList<>();

    Json JsonGet = new Json();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_search2);
        edit_cancel = (ImageView) findViewById(R.id.cancle_edit);
        cancel = (TextView) findViewById(R.id.cancle);
        editText = (EditText) findViewById(R.id.edit);
        //初始化准备界面
        initPrepareFrag();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudySearchActivity2.this.onBackPressed();
            }
        });
        edit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击搜索的时候
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = editText.getText().toString();
                    // The query is sent even when empty; only saving to history is skipped for
                    // empty words.
                    tableData(saveFile.BaseUrl + "/Study/Search", query);
                }
                // Returning false does not consume the action, so the editor's default handling
                // still runs after the request is started.
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the clear button and onBackPressed reach this branch by setting the text to
                // "". This is the only place the result fragment is removed outside a new search.
                if (s.length() == 0) {
                    edit_cancel.setVisibility(View.GONE);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("WORD");
                    if (fragment != null) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.remove(fragment);
                        ft.show(studySearchPrepareFrag1);
                        ft.commit();
                    }
                } else {
                    // Keeps the cursor at the end, which matters when setEditViewContent fills the
                    // field programmatically.
                    editText.setSelection(s.length());
                    edit_cancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 初始化准备界面
     */
    private void initPrepareFrag() {
        // After recreation the FragmentManager restores the tagged fragment itself. Reusing it
        // avoids stacking a second prepare fragment into search_layout.
        Fragment existing = getSupportFragmentManager().findFragmentByTag("PREPARE");
        if (existing instanceof StudySearchPrepareFrag1) {
            studySearchPrepareFrag1 = (StudySearchPrepareFrag1) existing;
            return;
        }
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        studySearchPrepareFrag1 = new StudySearchPrepareFrag1();
        fm.add(R.id.search_layout, studySearchPrepareFrag1, "PREPARE").commit();
    }

    /**
     * 将搜索词存入本地
     */
    public void saveHistory(String name) {
        SharedPreferences preferences = getSharedPreferences("history", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Storage layout: keys "0" to "size-1" hold terms in insertion order, and "size" holds the
        // count.
        int size = preferences.getInt("size", 0);
        if (size != 0) {
            // A linear scan for duplicates. If the term already exists, nothing is written and its
            // old position is kept. For example, with "a","b","c" stored, saving "b" leaves the
            // order unchanged.
            for (int i = 0; i < size; i++) {
                String s = preferences.getString(i + "", "");
                //检测传入的name是否和已存的值重复，若重复则不保存
                if (name.equals(s)) {
                    editor.commit();
                    return;
                }
            }
            // Appends at index size: with size 2 the term goes under key "2" and size becomes 3.
            editor.putString(size + "", name);
            size += 1;
            editor.putInt("size", size);
        } else {
            editor.putString("0", name);
            editor.putInt("size", size + 1);
        }
        editor.commit();
    }

    /**
     * 获取历史数据
     */
    public List<String> getHistory() {
        SharedPreferences preferences = getSharedPreferences("history", Activity.MODE_PRIVATE);
        List<String> list = new ArrayList<>();
        int size = preferences.getInt("size", 0);
        // Returns null rather than an empty list when nothing is stored, so callers must check for
        // null.
        if (size == 0) {
            list = null;
        } else {
            // Reads from the highest index down, so the newest term comes first.
            for (int i = size - 1; i >= 0; i--) {
                String s = preferences.getString(i + "", "");
                list.add(s);
            }
        }
        return list;
    }

    /**
     * 回退键的动作
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("WORD");
        if (fragment != null) {
            // While results are shown, back clears the field instead of leaving. The text watcher
            // then removes the "WORD" fragment and restores the prepare view.
            editText.setText("");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 将热搜key设置在搜索栏并搜索
     */
    public void setEditViewContent(String s) {
        // Setting the text fires onTextChanged, which shows the cancel button, before the search
        // request is sent.
        editText.setText(s);
        tableData(saveFile.BaseUrl + "/Study/Search", s);
    }

    public void tableData(String url, final String word) {
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("types", "2");
        params.addQueryStringParameter("content", word);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Only Code "200" changes the screen. Other codes, errors and cancellations leave
                // the current view as it is.
                if (JsonGet.getReturnValue(result, "Code").equals("200")) {
                    Gson gson = new Gson();
                    StudySearchResult stdy = gson.fromJson(result, StudySearchResult.class);
                    resultList = stdy.getData();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);     // 强制隐藏键盘
                    // The previous "WORD" fragment is removed in the same transaction that adds
                    // the new one, so at most one result fragment sits in search_layout.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment frag = getSupportFragmentManager().findFragmentByTag("WORD");
                    if (frag != null) {
                        ft.remove(frag);
                    }
                    ft.hide(studySearchPrepareFrag1);
                    //添加搜索结果fragment
                    ft.add(R.id.search_layout, StudySearchResultFragment.newInstance(word), "WORD");
                    // commitAllowingStateLoss avoids an IllegalStateException if the reply arrives
                    // after the activity saved its state. In that case the transaction may not
                    // survive a restore.
                    ft.commitAllowingStateLoss();
                    if (!TextUtils.isEmpty(word)) {
                        saveHistory(word);
                        historyList = getHistory();
                        if (historyList != null) {
                            // History is trimmed for display. [c] becomes [c, "查看更多历史记录"], and [c,
                            // b, a] becomes [c, b, "查看更多历史记录"].
                            if (historyList.size() < 3) {
                                historyList.add("查看更多历史记录");
                            } else {
                                List<String> newList = new ArrayList<>();
                                newList.add(historyList.get(0));
                                newList.add(historyList.get(1));
                                newList.add("查看更多历史记录");
                                historyList.clear();
                                historyList.addAll(newList);
                            }
                        }
                        studySearchPrepareFrag1.updateHistory(historyList);
                    }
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
}
