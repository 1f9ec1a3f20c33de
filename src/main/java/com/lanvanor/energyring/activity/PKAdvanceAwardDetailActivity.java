/*
 * Shows an award's detail page in a WebView, behind the login gate of NeedLoginActivity.
 * initWidget reads awardId from the launching intent, and startInvoke loads the URL the presenter
 * builds from that id.
 */
package com.lanvanor.energyring.activity;

import android.webkit.WebView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.presenter.PKAdvanceAwardDetailPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPkAdvanceAwardDetailInterface;

public class PKAdvanceAwardDetailActivity extends NeedLoginActivity<IPkAdvanceAwardDetailInterface, PKAdvanceAwardDetailPresenter> {

    private WebView webView;
    private int awardId;

    @Override
    protected void loginSuccessCallback() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void httpError() {

    }

    @Override
    protected PKAdvanceAwardDetailPresenter createPresenter() {
        return new PKAdvanceAwardDetailPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_pk_advance_award_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        webView = (WebView) findViewById(R.id.webview);
        // Falls back to 0 when the launching intent carries no awardId extra.
        awardId = getIntent().getIntExtra("awardId", 0);
        setMyTitle("本月奖品");
    }

    @Override
    public void startInvoke() {
        // Depends on awardId having been read in initWidget.
        webView.loadUrl(mPresenter.getPKAdvanceAwardHtmlDetailUrl(awardId));
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super.onDestroy so that it is released while the activity is
        // still being torn down.
        webView.destroy();
        super.onDestroy();
    }
}
