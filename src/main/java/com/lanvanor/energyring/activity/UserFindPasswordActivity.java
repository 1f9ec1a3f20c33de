/*
 * Runs the password reset form: phone number, verification code and a new password entered twice.
 * The get-code button asks the presenter to send a code, and the presenter answers through
 * startCountDownTime, sendVerifyCodeSuccess or sendVerifyCodeFailed, while RemainTime drives the
 * countdown shown on that button. The complete button hands all four fields to findPassword; the
 * presenter receives this activity as its input-verify view, reports an empty field through
 * inputEmpty and uses the two rules registered with addVerifyRule in startInvoke. On success the
 * screen shows a toast and closes.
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
import com.lanvanor.energyring.presenter.UserFindPasswordPresenter;
import com.lanvanor.energyring.presenter.interfaces.IUserFindPasswordInterface;

public class UserFindPasswordActivity extends BaseActivity<IUserFindPasswordInterface, UserFindPasswordPresenter>
        implements IUserFindPasswordInterface, CommonIBaseInputVerifyInterface,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private CheckBox checkEnablePasswordVisible, checkEnableSurePasswordVisible;
    private EditText inputNewPassword, inputNewPasswordAgain, inputPhone, inputCode;
    private RemainTime remainTime;
    private Button getVerifyCodeButton, completeButton;

    @Override
    protected UserFindPasswordPresenter createPresenter() {
        // The presenter gets this activity so it can call the CommonIBaseInputVerifyInterface and
        // view callbacks.
        return new UserFindPasswordPresenter(this);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_user_find_password);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        checkEnablePasswordVisible = (CheckBox) findViewById(R.id.user_find_password_enable_password_visible_check);
        checkEnableSurePasswordVisible = (CheckBox) findViewById(R.id.user_find_password_enable_sure_password_visible_check);

        inputNewPassword = (EditText) findViewById(R.id.user_find_password_input_password);
        inputNewPasswordAgain = (EditText) findViewById(R.id.user_find_password_input_password_again);

        inputPhone = (EditText) findViewById(R.id.user_find_password_input_phone);
        inputCode = (EditText) findViewById(R.id.user_find_password_input_verify_code);

        completeButton = (Button) findViewById(R.id.user_find_password_complete);

        //get verify code start
        getVerifyCodeButton = (Button) findViewById(R.id.user_find_password_get_verify_code_button);
        // The countdown is bound to the get-code button, with the adapter deciding how its
        // remaining time is shown.
        remainTime = new RemainTime(this, getVerifyCodeButton, new UserVerifyCodeCountDownTimeAdapter());

    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.user_find_password);
        checkEnablePasswordVisible.setOnCheckedChangeListener(this);
        checkEnableSurePasswordVisible.setOnCheckedChangeListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        //两次密码输入一致验证规则
        mPresenter.addVerifyRule(new CommonInputVerifyPresenter.VerifyRule() {
            @Override
            public boolean isPass() {
                // Both fields are trimmed before comparing, so "abc123 " and "abc123" count as
                // equal, yet the length rule below checks the untrimmed text and rejects the
                // trailing space.
                return inputNewPassword.getEditableText().toString().trim()
                        .equals(inputNewPasswordAgain.getEditableText().toString().trim());
            }

            @Override
            public void onPassRule() {

            }

            @Override
            public void onNotPassRule() {
                // Focus goes to the confirm field, so the error shows where the mismatch has to be
                // fixed.
                inputNewPasswordAgain.requestFocus();
                inputNewPasswordAgain.setError("两次密码输入不一致");
            }
        });

        //密码长度不少于 6 位
        mPresenter.addVerifyRule(new CommonInputVerifyPresenter.VerifyRule() {
            @Override
            public boolean isPass() {
                // The raw text must be 6-16 digits or letters, with no spaces or
                // symbols.
                return inputNewPassword.getEditableText().toString().matches("[0-9A-Za-z]{6,16}");
            }

            @Override
            public void onPassRule() {

            }

            @Override
            public void onNotPassRule() {
                // The error text sits on the first password field because only that field is
                // checked against the pattern.
                inputNewPassword.requestFocus();
                inputNewPassword.setError("密码为6-16位的数字或字母或数字字母组合");
            }
        });
    }

    @Override
    public void sendVerifyCodeSuccess() {
        MessageUtil.toastPrintShort(UserFindPasswordActivity.this
                , "成功发送验证码");
    }

    @Override
    public void sendVerifyCodeFailed(BaseEntity entity) {
        // A failed send clears the countdown; httpError does the same, while onDestroy uses
        // cancelCountDownTimer instead.
        remainTime.clearCountDownTimer();
    }

    @Override
    public void startCountDownTime() {
        remainTime.startCountDownTimer();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the base teardown, so it does not keep running after this
        // screen closes.
        remainTime.cancelCountDownTimer();
        super.onDestroy();
    }

    @Override
    public void onFindPasswordSuccess() {
        MessageUtil.toastPrintShort(UserFindPasswordActivity.this
                , "找回密码成功，可以使用新密码登录了");
        // On success the screen leaves through back navigation.
        onBackPressed();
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
        // A network failure also clears the countdown, as a failed send does.
        remainTime.clearCountDownTimer();
    }

    @Override
    public void inputEmpty(EditText emptyEditText) {
        // Starts empty, so a field id outside the four cases gets an empty error text.
        String notice = "";
        switch (emptyEditText.getId()) {
            case R.id.user_find_password_input_phone:
                notice = "请输入手机号码";
                break;
            case R.id.user_find_password_input_verify_code:
                notice = "请输入验证码";
                break;
            case R.id.user_find_password_input_password:
                notice = "请输入密码";
                break;
            case R.id.user_find_password_input_password_again:
                notice = "请输入确认密码";
                break;
        }
        emptyEditText.setError(notice);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.user_find_password_enable_password_visible_check:
                // Each checkbox toggles plain-text display only for its own field.
                PasswordUtil.changePasswordVisible(isChecked, inputNewPassword);
                break;
            case R.id.user_find_password_enable_sure_password_visible_check:
                PasswordUtil.changePasswordVisible(isChecked, inputNewPasswordAgain);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_find_password_get_verify_code_button:
                // Only the phone field is passed, as the view itself, and the presenter reads the
                // number from it.
                mPresenter.sendVerifyCode(inputPhone);
                break;
            case R.id.user_find_password_complete:
                // The EditText views are passed rather than strings, so the presenter can hand the
                // empty one back through inputEmpty for its error text.
                mPresenter.findPassword(inputPhone, inputCode, inputNewPassword, inputNewPasswordAgain);
                break;
        }

    }
}
