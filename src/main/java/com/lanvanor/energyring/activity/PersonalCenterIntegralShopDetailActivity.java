/*
 * Shows one points-shop item: the item's HTML page in a WebView and a single action button that
 * either starts a lottery draw or opens the shipping screen to exchange the item. The extras read
 * in initWidget (id, type, name, img, jifen, counts) are kept in fields and shared by judge,
 * onClick, the prize dialog and jumpSendaDress. startInvoke relies on the WebView and button that
 * initWidget looks up. A draw goes through the presenter and comes back in dealChouJiang, which
 * lowers the cached point balance on codes 200 or 201. On 200 it opens a prize dialog whose button
 * leads to the same shipping screen as an exchange.
 */
package com.lanvanor.energyring.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.IntegralRankAdapter;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.ChouJiangBaseEntity;
import com.lanvanor.energyring.entities.IntegralRecordBaseEntity;
import com.lanvanor.energyring.entities.IntegralShopBaseEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.presenter.PersonalMyIntegralShopPresenter;
import com.lanvanor.energyring.presenter.interfaces.IMyIntegralShopInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonalCenterIntegralShopDetailActivity extends BaseActivity<IMyIntegralShopInterface, PersonalMyIntegralShopPresenter> implements IMyIntegralShopInterface, View.OnClickListener {

    private WebView webview;
    private IntegralRankAdapter rankadapter;
    private Button bnt_choujiang;
    private String webDetailJifen;
    /**
     * Remaining stock from the "counts" extra; it stays 0 when parsing fails, and judge then shows
     * the item as sold out.
     */
    private int count;
    private String shopingId;
    private String type;
    private String text;
    private String img;

    @Override
    protected PersonalMyIntegralShopPresenter createPresenter() {
        return new PersonalMyIntegralShopPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_shopdetail_webhtml);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        webview = (WebView) findViewById(R.id.webview);
        // Only NumberFormatException is caught, which also covers a missing "counts" extra because
        // parseInt(null) throws it; the string extras are assigned before the parse, so they keep
        // their values when it fails.
        try {
            shopingId = getIntent().getStringExtra("id");
            type = getIntent().getStringExtra("type");
            text = getIntent().getStringExtra("name");
            img = getIntent().getStringExtra("img");
            webDetailJifen = getIntent().getStringExtra("jifen");
            String value = getIntent().getStringExtra("counts");
            count = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        bnt_choujiang = (Button) findViewById(R.id.btn_choujiang);
        // Must run after both the button lookup and the count parse, since it reads both.
        judge();
        rankadapter = new IntegralRankAdapter(this);

    }

    private void judge() {
        // A count of zero or less greys out and disables the button, so onClick never fires for a
        // sold-out item; a type other than the two handled keeps the layout's own button text.
        if (count < 0 || count == 0) {
            bnt_choujiang.setTextColor(Color.parseColor("#ffffff"));
            bnt_choujiang.setText("抢光了");
            bnt_choujiang.setBackgroundColor(Color.parseColor("#BBB8B8"));
            bnt_choujiang.setEnabled(false);
        } else {
            if (type.equals("抽奖")) {
                bnt_choujiang.setTextColor(Color.parseColor("#ffffff"));
                bnt_choujiang.setText("立即抽奖");
            } else if (type.equals("兑换")) {
                bnt_choujiang.setTextColor(Color.parseColor("#ffffff"));
                bnt_choujiang.setText("立即兑换");
            }
        }

    }

    @Override
    public void startInvoke() {
        // The title follows the "type" extra; any other value leaves the title unset.
        if (getIntent().getStringExtra("type").equals("抽奖")) {
            setMyTitle(R.string.personal_shopdetial_getprice);
        } else if (getIntent().getStringExtra("type").equals("兑换")) {
            setMyTitle(R.string.personal_shopdetial_change);
        }
        // The "id" extra must be a numeric string; the presenter turns the number into the detail
        // page URL.
        int postid = Integer.parseInt(getIntent().getStringExtra("id"));
        webview.loadUrl(mPresenter.gethSopDetailh5(postid));
        // The listener is attached only here, after judge has possibly disabled the button.
        bnt_choujiang.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        webview.destroy();
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void httpError() {
        httpConnectFailed();

    }

    @Override
    public void receiveMyIntegalShop(List<IntegralShopBaseEntity.IntegralShopEntity> integralshoplist) {

    }

    @Override
    public void dealChouJiang(ChouJiangBaseEntity data) {
        // Both balances are decimal strings; this repeats the check onClick made before the
        // request, now using the balance cached at response time.
        int jifen = Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen());
        int webJifen = Integer.parseInt(webDetailJifen);
        // 判断是否积分足够
        if (jifen < webJifen) {
            Toast.makeText(this, "您的积分不足", Toast.LENGTH_SHORT).show();
        } else {
            // 200 (won) and 201 (not won) took the points on the server; 202 took none.
            if (data.getCode() == 200 || data.getCode() == 201) {
                UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
                // Updating the session cache makes later checks use the lower balance; for example
                // 500 points and an item costing 120 stores "380".
                userInfo.setJifen(String.valueOf(jifen - webJifen));
                LoginSession.getSession().saveUserInfo(userInfo);
            }
            if (data.getCode() == 201) {
                Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
            } else if (data.getCode() == 202) {
                Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
            } else if (data.getCode() == 200) {
                // Only code 200 shows the prize dialog; a code other than 200, 201 or 202 gives
                // the user no feedback.
                dialogshow();
            }
        }
    }

    @Override
    public void dealIntegralRecord(List<IntegralRecordBaseEntity.IntegralRecordEntity> entitie) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choujiang:
                int jifen = Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen());
                int webJifen = Integer.parseInt(webDetailJifen);
                // Both branches check the cached balance first; a draw waits for the server's
                // answer in dealChouJiang, while an exchange goes straight to the shipping screen
                // without a server call here.
                if (type.equals("抽奖")) {
                    if (jifen < webJifen) {
                        Toast.makeText(this, "您的积分不足", Toast.LENGTH_SHORT).show();
                    } else {
                        mPresenter.chouJiang(Integer.parseInt(getIntent().getStringExtra("id")));
                    }

                } else if (type.equals("兑换")) {
                    if (jifen < webJifen) {
                        Toast.makeText(this, "您的积分不足", Toast.LENGTH_SHORT).show();
                    } else {
                        jumpSendaDress();
                    }

                }
                break;
        }

    }


    /**
     * Sizes the dialog to half the display's height and width; the no-title feature is requested
     * before show, which runs onCreate and its setContentView.
     */
    public void dialogshow() {
        Mydialog mydialog = new Mydialog(this);
        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = mydialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.5);
        p.width = (int) (d.getWidth() * 0.5);
        mydialog.getWindow().setAttributes(p);
        mydialog.show();
    }


    /**
     * An inner, non-static class, so it reads the activity's text and img fields and calls the
     * activity's jumpSendaDress.
     */
    public class Mydialog extends Dialog implements View.OnClickListener {
        private Button choujiang;
        private ImageView IV_jiangpin;
        private TextView TV_jiangpin_name;

        public Mydialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        public Mydialog(Context context, int theme) {
            super(context);
            this.mContext = context;
        }

        /**
         * The constructor dialogshow uses; it keeps the context that onCreate needs to get the
         * layout inflater.
         */
        public Mydialog(Context context) {
            super(context);
            this.mContext = context;
        }

        Context mContext;
        private View layout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent, and initview fills its views before it
            // becomes the content view.
            layout = inflater.inflate(R.layout.activity_zhongjiang_alert, null);
            initview();
            setContentView(layout);
        }

        private void initview() {
            choujiang = (Button) layout.findViewById(R.id.BTN_get_jiangpin);
            TV_jiangpin_name = (TextView) layout.findViewById(R.id.TV_jiangpin_name);
            IV_jiangpin = (ImageView) layout.findViewById(R.id.IV_jiangpin);
            TV_jiangpin_name.setText(text);
            ImageLoader.getInstance().displayImage(img, IV_jiangpin, ImageLoaderUtil.initImageLoaderOptions());
            choujiang.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.BTN_get_jiangpin:
                    // Claiming a prize opens the same shipping screen as an exchange; the dialog
                    // itself is not dismissed here.
                    jumpSendaDress();
                    break;
            }
        }
    }

    /**
     * Forwards the item id, point cost and type read in initWidget to the shipping screen.
     */
    public void jumpSendaDress() {
        Intent intent = new Intent(this, PersonalSendProductActivity.class);
        intent.putExtra("id", shopingId);
        intent.putExtra("jifen", webDetailJifen);
        intent.putExtra("type", type);
        startActivity(intent);
    }


}
