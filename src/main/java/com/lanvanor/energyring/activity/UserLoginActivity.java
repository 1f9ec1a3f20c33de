/*
 * Handles sign-in by phone and password, and by three third-party platforms. For phone login, two
 * input rules are registered with the presenter and the presenter's login is called. Third-party
 * results arrive as intent extras named "wechat", "weibo" or "qq", read both at startup and in
 * onNewIntent. Each of these first queries whether this is a first-time third-party login, then
 * calls the presenter's third-party login with login type 1 for QQ, 2 for WeChat or 3 for Weibo.
 * On success, a first-time login shows a popup asking for an energy source, which is posted before
 * the activity finishes; otherwise the activity finishes at once.
 */
package com.lanvanor.energyring.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellafen.library.common.user.CommonIBaseInputVerifyInterface;
import cn.ellafen.library.common.user.CommonInputVerifyPresenter;
import cn.ellafen.library.util.MessageUtil;
import cn.ellafen.library.util.PasswordUtil;

import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.WeChatUserInfo;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.UserLoginPresenter;
import com.lanvanor.energyring.presenter.interfaces.IUserLoginInterface;
import com.lanvanor.energyring.sinaapi.User;
import com.lanvanor.energyring.util.LoginSession;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.raltania.StaticData.StaticData;
import com.raltania.model.Base_Model;
import com.raltania.model.Frist_Model;
import com.raltania.network.saveFile;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户登录
 */
public class UserLoginActivity extends BaseActivity<IUserLoginInterface, UserLoginPresenter> implements IUserLoginInterface, View.OnClickListener, CompoundButton.OnCheckedChangeListener, CommonIBaseInputVerifyInterface {

    private TextView registerNowTextView;
    private TextView forgetPasswordTextView;

    private CheckBox passwordEnableVisible;
    private EditText inputPhoneEdit;
    private EditText inputPasswordEdit;

    private Button loginButton;
    private ImageButton quickLoginByWeibo;
    private ImageButton quickLoginByWeChat;
    private ImageButton quickLoginByQQ;

    /**
     * Only created in loginSuccess when popupCount is 1; addPowerData dismisses it on success, so
     * that method is only reached from this popup's confirm button.
     */
    private addPower_Popup addPop;
    /**
     * Stays 0 unless firstLoginData's response reports data 1, which marks a first third-party
     * login and makes loginSuccess show the popup instead of finishing.
     */
    private int popupCount = 0;

    @Override
    protected UserLoginPresenter createPresenter() {
        return new UserLoginPresenter(this);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_user_login);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        registerNowTextView = (TextView) findViewById(R.id.user_login_register_now);
        forgetPasswordTextView = (TextView) findViewById(R.id.user_login_forget_password);
        passwordEnableVisible = (CheckBox) findViewById(R.id.activity_input_password_enable_visible);
        inputPhoneEdit = (EditText) findViewById(R.id.user_login_input_phone);
        inputPasswordEdit = (EditText) findViewById(R.id.user_login_input_password);
        loginButton = (Button) findViewById(R.id.user_login_login_button);
        quickLoginByQQ = (ImageButton) findViewById(R.id.user_login_quick_login_qq);
        quickLoginByWeChat = (ImageButton) findViewById(R.id.user_login_quick_login_mm);
        quickLoginByWeibo = (ImageButton) findViewById(R.id.user_login_quick_login_weibo);
    }

    @Override
    public void startInvoke() {
        registerNowTextView.setOnClickListener(this);
        forgetPasswordTextView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        passwordEnableVisible.setOnCheckedChangeListener(this);
        quickLoginByQQ.setOnClickListener(this);
        quickLoginByWeChat.setOnClickListener(this);
        quickLoginByWeibo.setOnClickListener(this);

        // Each rule pairs a check with the feedback shown when it fails. Here the phone text must
        // be exactly 11 characters, so a 10-digit entry fails, takes focus and shows an error.
        mPresenter.addVerifyRule(new CommonInputVerifyPresenter.VerifyRule() {
            @Override
            public boolean isPass() {
                return inputPhoneEdit.getEditableText().length() == 11;
            }

            @Override
            public void onPassRule() {

            }

            @Override
            public void onNotPassRule() {
                inputPhoneEdit.requestFocus();
                inputPhoneEdit.setError("请输入正确的手机号码");
            }
        });

        mPresenter.addVerifyRule(new CommonInputVerifyPresenter.VerifyRule() {
            @Override
            public boolean isPass() {
                // Only a minimum length of six characters is checked here.
                return inputPasswordEdit.getEditableText().length() >= 6;
            }

            @Override
            public void onPassRule() {

            }

            @Override
            public void onNotPassRule() {
                inputPasswordEdit.requestFocus();
                inputPasswordEdit.setError("密码为6-16位的数字或字母或数字字母组合");
            }
        });

        // A launch intent may already carry a third-party payload; each helper does nothing unless
        // its own extra is non-empty.
        loginWeChat(getIntent(), mPresenter);
        loginWeibo(getIntent(), mPresenter);
        loginQQ(getIntent(), mPresenter);
    }

    @Override
    protected void setupToolBar() {
        super.setupToolBar();
        // The up arrow is hidden because the close menu item is the way out of this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected int createMenu() {
        return R.menu.close;
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_close:
                // The close item behaves like Back, so it also sets RESULT_CANCELED.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_forget_password:
                Intent intent = new Intent(this, UserFindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.user_login_login_button:
                mPresenter.login(inputPhoneEdit, inputPasswordEdit);
                break;
            case R.id.user_login_register_now:
                Intent intent1 = new Intent(this, UserRegisterActivity.class);
                startActivity(intent1);
                break;
            case R.id.user_login_quick_login_mm:
                quickLoginByMM();
                break;
            case R.id.user_login_quick_login_weibo:
                quickLoginByWeibo();
                break;
            case R.id.user_login_quick_login_qq:
                quickLoginByQQ();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.activity_input_password_enable_visible:
                // The checkbox state directly controls whether the password text is shown in plain
                // form.
                PasswordUtil.changePasswordVisible(isChecked, inputPasswordEdit);
                break;
        }
    }

    @Override
    public void inputEmpty(EditText emptyEditText) {
        // Each empty field gets its own message, matched by view id; other ids are ignored.
        switch (emptyEditText.getId()) {
            case R.id.user_login_input_phone:
                emptyEditText.setError("请输入手机号码");
                break;
            case R.id.user_login_input_password:
                emptyEditText.setError("请输入密码");
                break;
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void httpError() {
        httpConnectFailed();
    }

    @Override
    public void msgError(BaseEntity entity) {
        MessageUtil.toastPrintShort(this, entity.getMsg());
    }

    @Override
    public void loginSuccess() {
        // RESULT_OK is set on both paths; after a first-time third-party login the activity stays
        // open under the popup, which finishes it later.
        setResult(Activity.RESULT_OK);
        if (popupCount == 1) {
            addPop = new addPower_Popup(this, registerNowTextView);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the outcome as cancelled when the user leaves by Back or by the close menu item.
        setResult(Activity.RESULT_CANCELED);
    }

    private void quickLoginByQQ() {
        Intent intent = new Intent(this, QuickLoginQQActivity.class);
        startActivity(intent);
    }

    private void quickLoginByWeibo() {
        Intent intent = new Intent(this, QuickLoginWeiboActivity.class);
        startActivity(intent);
    }

    private void quickLoginByMM() {
        IWXAPI api;
        // Sends an authorization request with the user-info scope; the login only goes on once an
        // intent carrying a "wechat" extra reaches this activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one, then checks it for
        // any third-party payload.
        setIntent(intent);
        loginWeChat(intent, mPresenter);
        loginWeibo(intent, mPresenter);
        loginQQ(intent, mPresenter);
    }

    private void loginWeChat(Intent intent, UserLoginPresenter presenter) {
        // The WeChat openid is read from the JSON payload itself.
        String json = intent.getStringExtra("wechat");
        if (!TextUtils.isEmpty(json)) {
            WeChatUserInfo userInfo = ParseJson.fromJson(json, WeChatUserInfo.class);
            // 调用登录接口
            firstLoginData(saveFile.BaseUrl + saveFile.FristData, "2", userInfo.getOpenid(), json);
        }
    }

    private void loginWeibo(Intent intent, UserLoginPresenter presenter) {
        String json = intent.getStringExtra("weibo");
        if (!TextUtils.isEmpty(json)) {
            // The Weibo user's id is used as the open id.
            User userInfo = ParseJson.fromJson(json, User.class);
            // 调用登录接口
            firstLoginData(saveFile.BaseUrl + saveFile.FristData, "3", userInfo.id, json);
        }
    }

    private void loginQQ(Intent intent, UserLoginPresenter presenter) {
        String json = intent.getStringExtra("qq");
        // For QQ the openid comes from a separate extra; the JSON payload only supplies profile
        // fields later.
        String openid = intent.getStringExtra("openid");
        if (!TextUtils.isEmpty(json)) {
            // 调用登录接口
            firstLoginData(saveFile.BaseUrl + saveFile.FristData, "1", openid, json);
        }
    }

    public void loginQuick(String loginType, String openId, String json) {
        // Login type strings match the ones firstLoginData sends: "1" parses a QQ user, "2" a
        // WeChat user and "3" a Weibo user. Each maps nickname, avatar URL and gender into the
        // same presenter call, with an empty final argument.
        if (loginType.equals("1")) {
            com.lanvanor.energyring.qqapi.User user = ParseJson.fromJson(json, com.lanvanor.energyring.qqapi.User.class);
            mPresenter.loginByOtherPlatform(1, openId, user.getNickname(), user.getFigureurl_qq_2(), user.getGender(), "");
        } else if (loginType.equals("2")) {
            WeChatUserInfo userInfo = ParseJson.fromJson(json, WeChatUserInfo.class);
            mPresenter.loginByOtherPlatform(2, userInfo.getOpenid(), userInfo.getNickname(),
                    userInfo.getHeadimgurl(), userInfo.getSexStr(), "");
        } else if (loginType.equals("3")) {
            User userInfo = ParseJson.fromJson(json, User.class);
            mPresenter.loginByOtherPlatform(3, userInfo.id, userInfo.screen_name,
                    userInfo.avatar_large, userInfo.getSexStr(), "");
        }
    }

    /**
     * 判断是否是第一次第三方登录
     */
    public void firstLoginData(String baseUrl, final String loginType, final String openId, final String json) {
        // Sent as a GET, with loginType and openId added as body parameters.
        RequestParams params = new RequestParams(baseUrl);
        params.addBodyParameter("loginType", loginType);
        params.addBodyParameter("openId", openId);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null result does nothing. Both branches go on to loginQuick; the only
                // difference is that data 1 sets popupCount first, which later turns the
                // post-login step into the energy-source popup.
                if (result != null) {
                    Gson gson = new Gson();
                    Frist_Model sortData = gson.fromJson(result, Frist_Model.class);
                    if (sortData.getData() == 1) {
                        popupCount = 1;
                        loginQuick(loginType, openId, json);
                    } else {
                        loginQuick(loginType, openId, json);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the third-party login is not attempted.
                httpError();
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
     * 添加能量源
     */
    public void addPowerData(String baseUrl, String powerStr) {
        RequestParams params = new RequestParams(baseUrl);
        // Uses the session's user id and token, so this only works after loginSuccess has run.
        params.addBodyParameter("userId", LoginSession.getSession().getUserInfo().getUse_id() + "");
        params.addBodyParameter("token", LoginSession.getSession().getUserInfo().getToken());
        params.addBodyParameter("PowerSource", powerStr);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    Base_Model sortData = gson.fromJson(result, Base_Model.class);
                    // On success the popup closes and the activity finishes; on failure the server
                    // message is shown and the popup stays open for another try.
                    if (sortData.isIsSuccess()) {
                        addPop.dismiss();
                        UserLoginActivity.this.finish();
                    } else {
                        Toast.makeText(UserLoginActivity.this, sortData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                httpError();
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
     * 添加能量源的弹窗
     */
    public class addPower_Popup extends PopupWindow {
        /**
         * The popup shows itself at once, filling the screen and centered on the anchor view, so
         * building it is enough to display it.
         */
        public addPower_Popup(final Context mContext, View parent) {
            super(parent);
            View view = View.inflate(mContext, R.layout.addpower_popup, null);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            this.update();

            Button sure_Btn = (Button) view.findViewById(R.id.sure_Btn);
            Button cancel_Btn = (Button) view.findViewById(R.id.cancel_Btn);
            final EditText power_edit = (EditText) view.findViewById(R.id.power_edit);
            sure_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank entry, as judged by StaticData.isSpace, only shows a toast; any
                    // other text is posted as the energy source.
                    if (StaticData.isSpace(power_edit.getText().toString())) {
                        Toast.makeText(mContext, "能量源不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        addPowerData(saveFile.BaseUrl + saveFile.AddPowerData, power_edit.getText().toString());
                    }
                }
            });

            cancel_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    UserLoginActivity.this.finish();
                }
            });

            // Tapping the popup background dismisses it and finishes the activity without adding
            // an energy source, just as cancel does.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    UserLoginActivity.this.finish();
                }
            });

        }
    }
}
