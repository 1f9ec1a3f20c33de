/*
 * Sets up a WebView with JavaScript on and a plain WebViewClient, and onReceivedTitle overwrites
 * the placeholder 详情 with each title the page reports. The URL is read once from the "url" extra
 * in onCreate.
 */
package com.raltania.myActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanvanor.energyring.R;

/**
 * Shows the web page at the "url" extra (an energy post); the title bar shows the page's title.
 */
public class Energy_WebDetail extends AppCompatActivity {

    private WebView detail_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_detail);

        View title_Include = findViewById(R.id.title_Include);
        final TextView cententtxt = (TextView) title_Include.findViewById(R.id.cententtxt);
        cententtxt.setText("详情");
        title_Include.findViewById(R.id.return_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        detail_web = (WebView) findViewById(R.id.detail_web);
        detail_web.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, a followed link would be handed to another app instead of
        // loading in this view.
        detail_web.setWebViewClient(new WebViewClient());
        detail_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                cententtxt.setText(title);
            }
        });
        detail_web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView as the activity goes releases its resources; it must not be used
        // afterwards.
        detail_web.destroy();
        super.onDestroy();
    }
}
