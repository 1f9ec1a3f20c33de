/*
 * Keeps every draft as one JSON array string in the private preference file deaft under key list,
 * each entry an object with id, time, title, content, video and photo. keepDraft rewrites the
 * whole array, putting the new version first and dropping any old entry with the same id, which
 * gives the newest-first order. onResume reloads the array into the drafts field and rebuilds the
 * rows, so changes made on the publish screen show on return, and item taps index into that same
 * array.
 */
package com.raltania.myActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.EnergyRingPublishActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 草稿箱: the posts left unsent on EnergyRingPublishActivity, kept on the device, newest first; a tap
 * opens one there again with the extras DRAFT_ID, "title", "content", "video" and "photo".
 */
public class PersonDeaft extends AppCompatActivity {
    public static final String DRAFT_ID = "draftId";
    /**
     * Replaced on every onResume; list positions map straight to indices here because the rows are
     * built from it in order.
     */
    private JSONArray drafts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persondeaft);

        View title_Include = findViewById(R.id.title_Include);
        ((TextView) title_Include.findViewById(R.id.cententtxt)).setText("草稿箱");
        title_Include.findViewById(R.id.return_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ListView deaft_list = (ListView) findViewById(R.id.deaft_list);
        deaft_list.setEmptyView(findViewById(R.id.deaft_empty));
        deaft_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject draft = drafts.optJSONObject(position);
                ArrayList<String> photo = new ArrayList<>();
                JSONArray photos = draft.optJSONArray("photo");
                // A draft without a photo array sends an empty list rather than none.
                for (int i = 0; photos != null && i < photos.length(); i++) {
                    photo.add(photos.optString(i));
                }
                Intent intent = new Intent(PersonDeaft.this, EnergyRingPublishActivity.class);
                // Passing the id lets a later keepDraft call with it replace this entry rather
                // than add a second one.
                intent.putExtra(DRAFT_ID, draft.optLong("id"));
                intent.putExtra("title", draft.optString("title"));
                intent.putExtra("content", draft.optString("content"));
                intent.putExtra("video", draft.optString("video"));
                intent.putStringArrayListExtra("photo", photo);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        drafts = drafts(this);
        List<Map<String, String>> rows = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = 0; i < drafts.length(); i++) {
            JSONObject draft = drafts.optJSONObject(i);
            Map<String, String> row = new HashMap<>();
            String title = draft.optString("title");
            row.put("title", title.isEmpty() ? "(无标题)" : title);
            row.put("time", format.format(new Date(draft.optLong("time"))) + "  " + draft.optString("content"));
            rows.add(row);
        }
        ((ListView) findViewById(R.id.deaft_list)).setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("deaft", Context.MODE_PRIVATE);
    }

    private static JSONArray drafts(Context context) {
        try {
            // A missing key gives an empty box; a value that fails to parse is treated as empty
            // too, and the next keepDraft overwrites it.
            return new JSONArray(prefs(context).getString("list", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Keeps the publish screen's post as draft id (a new draft when id is 0), first in the box; a sent
     * post, or one with no title, content or photo, only removes draft id.
     */
    public static void keepDraft(Context context, long id, boolean sent, String title, String content, String video, List<String> photo) {
        JSONArray old = drafts(context);
        JSONArray list = new JSONArray();
        // Saved only when unsent and at least one of title, content or photo is non-empty; video
        // alone does not count. None of these three may be null, since isEmpty is called on each.
        if (!sent && !(title.isEmpty() && content.isEmpty() && photo.isEmpty())) {
            long now = System.currentTimeMillis();
            try {
                // A new draft takes the current milliseconds as its id, so id 0 never reaches
                // storage.
                list.put(new JSONObject().put("id", id != 0 ? id : now).put("time", now).put("title", title)
                        .put("content", content).put("video", video).put("photo", new JSONArray(photo)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < old.length(); i++) {
            // Copies every old entry except the one with this id after the new one, so a kept
            // draft moves to the front; with id 0 nothing old matches, since no stored id is 0.
            if (old.optJSONObject(i).optLong("id") != id) {
                list.put(old.opt(i));
            }
        }
        prefs(context).edit().putString("list", list.toString()).apply();
    }
}
