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
 * Shows one study page in a WebView, with back and share buttons.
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
        study_webView.loadUrl("http://203.0.113.13:8888/html/Study/html/StudyDetail.aspx?id=372&userId=1072");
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
                //点击时获取 webView 打开的url地址，分享出去
                String webViewContent = study_webView.getOriginalUrl();
                // getOriginalUrl is the page's URL before any redirects. It goes out together with
                // the download link from R.string.apk_download_url.
                String url = DataDetail.this.getString(R.string.apk_download_url);
                ShareContent shareContent = new ShareContent(url, " ", webViewContent);
                Intent intent = new Intent(DataDetail.this, ShareActivity.class);
                // ShareContent travels as an intent extra, so it must stay Serializable or
                // Parcelable.
                intent.putExtra("shareContent",shareContent);
                startActivity(intent);
            }
        });
    }
}
