/*
 * Registration screen: it binds the form fields, registers two password rules with the presenter,
 * and hands the nickname, phone, code, password and source fields to the presenter to send a code
 * or to register. Results come back through the IUserRegisterInterface callbacks, which show
 * toasts or field errors and drive the send-code countdown held in remainTime. startCountDownTime
 * starts that countdown, and the send failure, connection error and message error callbacks clear
 * it. onDestroy cancels it. The views found in initWidget are used without null checks by
 * startInvoke and the listeners, so initWidget must run first.
 */
package com.lanvanor.energyring.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.ellafen.library.common.user.CommonIBaseInputVerifyInterface;
import cn.ellafen.library.common.user.CommonInputVerifyPresenter;
import cn.ellafen.library.util.MessageUtil;
import cn.ellafen.library.util.PasswordUtil;
import cn.ellafen.library.util.verifycountdown.RemainTime;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.UserVerifyCodeCountDownTimeAdapter;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.presenter.UserRegisterPresenter;
import com.lanvanor.energyring.presenter.interfaces.IUserRegisterInterface;

/**
 * 名称 : UserRegisterActivity<br/><br/>
 * 功能 : 用户注册Activity<br/>
 */
public class UserRegisterActivity extends BaseActivity<IUserRegisterInterface, UserRegisterPresenter> implements IUserRegisterInterface, CommonIBaseInputVerifyInterface, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button sendVerifyCodeButton;
    private Button registerNowButton;

    /**
     * Countdown bound to the send-code button. It is created in initWidget, started by
     * startCountDownTime and cleared on a send failure, a connection error or a message error.
     */
    private RemainTime remainTime;

    private EditText inputNicknameEdit;
    private EditText inputPhoneEdit;
    private EditText inputVerifyCodeEdit;
    private EditText inputPasswordEdit;
    private EditText inputSurePasswordEdit;
    private EditText inputSourceEdit;

    private CheckBox checkEnablePasswordVisible;
    private CheckBox checkEnableSurePasswordVisible;

    @Override
    protected UserRegisterPresenter createPresenter() {
        return new UserRegisterPresenter(this);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_user_register);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        sendVerifyCodeButton = (Button) findViewById( R.id.user_register_get_verify_code_button);
        registerNowButton = (Button) findViewById( R.id.user_register_register_now_button);

        inputNicknameEdit = (EditText) findViewById(R.id.user_register_input_nickname);
        inputPhoneEdit = (EditText) findViewById(R.id.user_register_input_phone);
        inputVerifyCodeEdit = (EditText) findViewById(R.id.user_register_input_verify_code);
        inputPasswordEdit = (EditText) findViewById(R.id.user_register_input_password);
        inputSurePasswordEdit = (EditText) findViewById(R.id.user_register_input_sure_password);
        inputSourceEdit = (EditText) findViewById(R.id.user_register_input_source);

        checkEnablePasswordVisible = (CheckBox) findViewById(R.id.user_register_enable_password_visible_check);
        checkEnableSurePasswordVisible = (CheckBox) findViewById(R.id.user_register_enable_sure_password_visible_check);

        // sendVerifyCodeButton must already be assigned above, because the button is handed to the
        // countdown here.
        remainTime = new RemainTime(this, sendVerifyCodeButton, new UserVerifyCodeCountDownTimeAdapter());
    }

    @Override
    public void startInvoke() {
        // 设置标题
        setMyTitle(R.string.user_register_register);
        // 设置监听事件
        sendVerifyCodeButton.setOnClickListener(this);
        registerNowButton.setOnClickListener(this);
        // 密码可见切换
        checkEnablePasswordVisible.setOnCheckedChangeListener(this);
        checkEnableSurePasswordVisible.setOnCheckedChangeListener(this);

        // 添加验证规则
        // 验证两次密码输入一致
        mPresenter.addVerifyRule(new CommonInputVerifyPresenter.VerifyRule() {
            @Override
            public boolean isPass() {
                // Both fields are trimmed before comparing, so "abc123 " and "abc123" count as
                // equal here, even though the length rule below checks the untrimmed text.
                return inputPasswordEdit.getEditableText().toString().trim().equals(inputSurePasswordEdit.getEditableText().toString().trim());
            }

            @Override
            public void onPassRule() {

            }

            @Override
            public void onNotPassRule() {
                // Focus moves to the confirm field so the error appears on the field that has to
                // be corrected.
                inputSurePasswordEdit.requestFocus();
                inputSurePasswordEdit.setError("两次密码输入不一致");
            }
        });
        // 验证密码至少为6位
        mPresenter.addVerifyRule(new CommonInputVerifyPresenter.VerifyRule() {
            @Override
            public boolean isPass() {
                // The raw text must be 6-16 digits or letters, with no spaces or
                // symbols.
                return inputPasswordEdit.getEditableText().toString().matches("[0-9A-Za-z]{6,16}");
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
    }

    @Override
    public void onClick(View v) {
        // Routes by view id, so only the two buttons registered in startInvoke reach a branch; any
        // other id falls through with no action.
        switch (v.getId()) {
            case R.id.user_register_get_verify_code_button:
                // 发送验证码的过程
                sendVerifyCode();
                break;
            case R.id.user_register_register_now_button:
                // 注册的过程
                register();
                break;
        }
    }

    private void sendVerifyCode() {
        mPresenter.sendVerifyCode(inputPhoneEdit);
    }

    private void register() {
        // The confirm-password field is not passed here; it takes part only through the matching
        // rule added in startInvoke.
        mPresenter.register(inputNicknameEdit, inputPhoneEdit, inputVerifyCodeEdit, inputPasswordEdit, inputSourceEdit);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox controls only its own password field, and isChecked is passed straight to
        // PasswordUtil.
        switch (buttonView.getId()) {
            case R.id.user_register_enable_password_visible_check:
                PasswordUtil.changePasswordVisible(isChecked, inputPasswordEdit);
                break;
            case R.id.user_register_enable_sure_password_visible_check:
                PasswordUtil.changePasswordVisible(isChecked, inputSurePasswordEdit);
                break;
        }
    }

    @Override
    public void inputEmpty(EditText emptyEditText) {
        // Ids without a case, such as the source field, leave notice as an empty string when
        // setError is called.
        String notice = "";
        switch (emptyEditText.getId()) {
            case R.id.user_register_input_nickname:
                notice = "请输入昵称";
                break;
            case R.id.user_register_input_phone:
                notice = "请输入手机号码";
                break;
            case R.id.user_register_input_verify_code:
                notice = "请输入验证码";
                break;
            case R.id.user_register_input_password:
                notice = "请输入密码";
                break;
            case R.id.user_register_input_sure_password:
                notice = "请输入确认密码";
                break;
        }
        emptyEditText.setError(notice);
    }

    @Override
    public void showLoading() {
        // The loading state maps onto the base activity's progress dialog.
        showProgressDialog();
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void registerSuccess() {
        MessageUtil.toastPrintShort(this, "注册成功");

        // After the success toast, onBackPressed leaves the registration screen.
        onBackPressed();
    }

    @Override
    public void registerFailed(BaseEntity entity) {
        // The message from entity is appended to the toast. Unlike the other failure callbacks,
        // this one leaves the countdown untouched.
        MessageUtil.toastPrintShort(this, "注册失败:" + entity.getMsg());
    }

    @Override
    public void sendVerifyCodeSuccess() {
        MessageUtil.toastPrintShort(this, "发送验证码成功");
    }

    @Override
    public void sendVerifyCodeFailed(BaseEntity entity) {
        MessageUtil.showMessage(this, entity.getMsg());
        // Clearing the countdown after the error message ends the wait that startCountDownTime
        // began.
        remainTime.clearCountDownTimer();
    }

    @Override
    public void httpError() {
        httpConnectFailed();
        // 清空倒计时
        remainTime.clearCountDownTimer();
    }

    @Override
    public void msgError(BaseEntity entity) {
        MessageUtil.showMessage(this, entity.getMsg());
        remainTime.clearCountDownTimer();
    }

    @Override
    public void startCountDownTime() {
        // Starts the countdown on the send button; the error callbacks above clear it.
        remainTime.startCountDownTimer();
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before super.onDestroy so it does not keep ticking against
        // the destroyed button.
        remainTime.cancelCountDownTimer();
        super.onDestroy();
    }
}
