/*
 * Collects a receiver's name, phone and address and submits them for one item, either as a shop
 * exchange or as the claim of a prize. initWidget decides the mode once from the "type" extra, and
 * that choice drives the title, which presenter call is made and the success toast. Submitting
 * goes through loginSuccessCallback, which checks the three fields first. After a successful
 * exchange, the item's points are taken from the balance stored in the session.
 */
package com.lanvanor.energyring.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.presenter.PersonalSendGoddsPresenter;
import com.lanvanor.energyring.presenter.interfaces.IMySendGoodsInterface;
import com.lanvanor.energyring.util.LoginSession;

/**
 * Receiver, phone and address for an item: an exchange (type 兑换, the points are taken here) or
 * a prize already won by a draw (type 抽奖). Extras "id", "jifen" and "type" are Strings.
 */
public class PersonalSendProductActivity extends NeedLoginActivity<IMySendGoodsInterface, PersonalSendGoddsPresenter> implements IMySendGoodsInterface {

    private EditText nameEdit, phoneEdit, addressEdit;
    private boolean isPrize;

    @Override
    protected PersonalSendGoddsPresenter createPresenter() {
        return new PersonalSendGoddsPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_send_product);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        nameEdit = (EditText) findViewById(R.id.send_product_name);
        phoneEdit = (EditText) findViewById(R.id.send_product_phone);
        addressEdit = (EditText) findViewById(R.id.send_product_address);
        // The literal goes first, so a missing extra is null-safe; any value other than 抽奖 means
        // an exchange.
        isPrize = "抽奖".equals(getIntent().getStringExtra("type"));
    }

    @Override
    public void startInvoke() {
        setMyTitle(isPrize ? "领取奖品" : "填写收货信息");
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    protected int createMenu() {
        return R.menu.submit;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_submit) {
            loginSuccessCallback();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loginSuccessCallback() {
        // Inputs are trimmed, so text made only of spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            MessageUtil.toastPrintShort(this, "请填写完整的收货信息");
            return;
        }
        // The "id" extra must be a decimal String; parseInt throws on null or non-numeric text.
        int merchantId = Integer.parseInt(getIntent().getStringExtra("id"));
        if (isPrize) {
            mPresenter.getPrizeSuceess(merchantId, name, phone, address);
        } else {
            mPresenter.getShopChange(merchantId, name, phone, address);
        }
    }

    /**
     * The exchange succeeded: the item's points are taken from the stored balance too, which the
     * shop shows on return.
     */
    @Override
    public void sendadress(int result) {
        dismissProgressDialog();
        if (!isPrize) {
            UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
            // For example, a stored balance "500" and an item "jifen" of "120" store "380". Both
            // values must parse as ints.
            userInfo.setJifen(String.valueOf(Integer.parseInt(userInfo.getJifen())
                    - Integer.parseInt(getIntent().getStringExtra("jifen"))));
            LoginSession.getSession().saveUserInfo(userInfo);
        }
        MessageUtil.toastPrintShort(this, isPrize ? "领奖信息已提交" : "兑换成功");
        finish();
    }

    @Override
    public void fixadress() {
    }

    @Override
    public void showLoading() {
        showProgressDialog("正在提交");
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void httpError() {
        // The progress dialog is closed before the failure is reported.
        dismissProgressDialog();
        httpConnectFailed();
    }
}
