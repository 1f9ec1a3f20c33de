/*
 * Opens a single article page and lets the user leave it or pass it on to the share screen.
 * onCreate binds the three views first and only then runs initData, which loads the page and wires
 * both buttons, so the listeners work on views that are already found.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.wxapi.ShareActivity;
import com.lanvanor.energyring.wxapi.ShareContent;

/**
 * Shows the study article at the "url" extra in a WebView, with back and share buttons; the share
 * sends that url with the "title" and "summary" extras.
 */
public class DataDetail extends AppCompatActivity {

    private WebView study_webView;
    private ImageView iv_goback;
    private ImageView iv_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datadetail);

        initView();
        initData();
    }

    private void initView() {
        iv_goback = (ImageView) findViewById(R.id.iv_goback);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        study_webView = (WebView) findViewById(R.id.study_webView);
    }

    private void initData() {
        // Kept final so both click listeners can read its extras; the share button reads url,
        // title and summary at click time, not when the page opens.
        final Intent data = getIntent();
        study_webView.loadUrl(data.getStringExtra("url"));
        study_webView.getSettings().setJavaScriptEnabled(true);
        iv_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击时把打开的文章分享出去
                ShareContent shareContent = new ShareContent(data.getStringExtra("url"), data.getStringExtra("title"), data.getStringExtra("summary"));
                Intent intent = new Intent(DataDetail.this, ShareActivity.class);
                intent.putExtra("shareContent",shareContent);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still finishing,
        // so its resources are released first.
        study_webView.destroy();
        super.onDestroy();
    }
}
