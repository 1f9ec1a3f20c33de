/*
 * Shows the detail page of one notification: initWidget reads notifyId from the intent, and
 * startInvoke asks the presenter for that page's URL and loads it into the WebView.
 */
package com.lanvanor.energyring.activity;

import android.webkit.WebView;

import cn.ellafen.library.util.LogUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.presenter.MessageNotifyDetailPresenter;
import com.lanvanor.energyring.presenter.interfaces.IMessageNotifyDetailInterface;

public class PersonalCenterMessageNotifyDetail extends BaseActivity<IMessageNotifyDetailInterface, MessageNotifyDetailPresenter> implements IMessageNotifyDetailInterface {

    private WebView notifyDetailWebview;
    private int notifyId;

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_message_notify_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setMyTitle("消息详情");
        // -1 marks a missing extra; startInvoke then loads nothing and the page stays blank.
        notifyId = getIntent().getIntExtra("notifyId", -1);
        notifyDetailWebview = (WebView) findViewById(R.id.personal_message_notify_detail_webview);
    }

    @Override
    public void startInvoke() {
        if (notifyId != -1) {
            String url = mPresenter.loadHtmlPage(notifyId);
            LogUtil.e("url:", url);
            notifyDetailWebview.loadUrl(url);
        }
    }

    @Override
    protected MessageNotifyDetailPresenter createPresenter() {
        return new MessageNotifyDetailPresenter();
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
    protected void onDestroy() {
        super.onDestroy();
        // Unlike the shop detail screen, the WebView is destroyed here after super.onDestroy.
        notifyDetailWebview.destroy();
    }
}
