/*
 * Keeps the chosen tabs in userArr and the addable names in typeArr, and showTabs rebuilds both
 * the tab rows and the tag cloud from them. Each button edits userArr and calls saveTabs, which
 * writes the list back and redraws, so the screen always matches the stored list. typeArr starts
 * with 热门 and gains the server's names once the request returns; tags already chosen are hidden.
 * The result is set to RESULT_OK up front, so the caller gets OK however the screen is left.
 */
package com.raltania.myActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.raltania.StaticData.FlowLayout;
import com.raltania.network.Json;
import com.raltania.network.saveFile;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Edits the study tabs saved under "listselect": remove, move up, add from 热门 and the server's study
 * types. The first tab (推荐) stays first. Every change is saved at once; Fragment3_leran reloads the
 * tabs when this screen returns.
 */
public class ChangeTable extends AppCompatActivity {
    Json JsonGet = new Json();
    /**
     * Loaded once in onCreate and then edited in place; the first entry has neither an up nor a
     * delete button, so it never moves.
     */
    private List<String> userArr;
    private List<String> typeArr = new ArrayList<>();
    private LinearLayout my_Lin;
    private FlowLayout more_Flow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changetable);

        View title_Include = findViewById(R.id.title_Include);
        ((TextView) title_Include.findViewById(R.id.cententtxt)).setText("频道管理");
        title_Include.findViewById(R.id.return_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        my_Lin = (LinearLayout) findViewById(R.id.my_Lin);
        more_Flow = (FlowLayout) findViewById(R.id.more_Flow);

        userArr = saveFile.getUserList(this, "listselect");
        typeArr.add("热门");
        setResult(RESULT_OK);
        // Drawn first with only 热门 as a candidate so the saved tabs show before the request
        // returns; typeData draws again on success.
        showTabs();
        typeData(saveFile.BaseUrl + "/Study/getStudyType");
    }

    /**
     * Study type names (courseTypeName) join the tabs one can add.
     */
    public void typeData(String url) {
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any other Code leaves typeArr as it is, and onError does nothing, so a failed
                // request leaves 热门 as the only candidate.
                if (JsonGet.getReturnValue(result, "Code").equals("200")) {
                    for (String name : JsonGet.getList(null, JsonGet.getReturnValue(result, "Data"), "courseTypeName")) {
                        if (!typeArr.contains(name)) {
                            typeArr.add(name);
                        }
                    }
                    showTabs();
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

    private void showTabs() {
        my_Lin.removeAllViews();
        for (int i = 0; i < userArr.size(); i++) {
            final int index = i;
            View item = LayoutInflater.from(this).inflate(R.layout.changetable_item, my_Lin, false);
            ((TextView) item.findViewById(R.id.item_Txt)).setText(userArr.get(i));
            // Up shows from index 2 on: index 1 may not move above index 0, so the first tab keeps
            // its place.
            item.findViewById(R.id.up_Btn).setVisibility(i > 1 ? View.VISIBLE : View.GONE);
            item.findViewById(R.id.del_Btn).setVisibility(i > 0 ? View.VISIBLE : View.GONE);
            item.findViewById(R.id.up_Btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // index is the row's position when drawn; it stays correct because every
                    // change redraws all rows through saveTabs. E.g. tapping up on index 3 removes
                    // that tab and inserts it at 2, swapping it with the one above.
                    userArr.add(index - 1, userArr.remove(index));
                    saveTabs();
                }
            });
            item.findViewById(R.id.del_Btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userArr.remove(index);
                    saveTabs();
                }
            });
            my_Lin.addView(item);
        }
        more_Flow.removeAllViews();
        // Only names not already in userArr are offered, so an added tag leaves the cloud on the
        // redraw, and a deleted tab's name comes back if typeArr holds it.
        for (final String name : typeArr) {
            if (userArr.contains(name)) {
                continue;
            }
            TextView tag = (TextView) LayoutInflater.from(this).inflate(R.layout.recycler_view_item_study_search, more_Flow, false);
            tag.setText(name);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userArr.add(name);
                    saveTabs();
                }
            });
            more_Flow.addView(tag);
        }
    }

    private void saveTabs() {
        saveFile.saveUserList(this, userArr, "listselect");
        showTabs();
    }
}
