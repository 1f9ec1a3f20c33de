/*
 * Lets the user type an intro and sends it through IntegralIntroPresenter when the toolbar submit
 * item is tapped. Once the presenter reports success, the screen closes and returns the text as
 * its result. The presenter answers through submitMyIntroBack or httpError, which this activity
 * implements as its view.
 */
package com.weldavik.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.weldavik.api.IIntegralIntroInterface;
import com.weldavik.api.IntegralIntroPresenter;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.util.LoginSession;

/**
 * Edits my intro, sent from the toolbar submit item; returns it as "intro" with RESULT_OK.
 */
public class PersonalCenterIntegralIntro extends BaseActivity<IIntegralIntroInterface, IntegralIntroPresenter> implements IIntegralIntroInterface {

    private EditText ET_intro;
    /**
     * Holds the trimmed text that was sent, so the result carries exactly what the server got even
     * if the field is edited in the meantime.
     */
    private String intro;

    @Override
    protected IntegralIntroPresenter createPresenter() {
        return new IntegralIntroPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_integral_intro);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ET_intro = (EditText) findViewById(R.id.ET_intro);
    }

    @Override
    public void startInvoke() {
        setMyTitle("个人简介");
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
            intro = ET_intro.getText().toString().trim();
            // Input of only spaces counts as empty after trimming; it only shows a toast and
            // nothing is sent.
            if (!intro.equals("")) {
                mPresenter.submitMyIntro(LoginSession.getSession().getUserInfo().getUse_id(), intro);
            } else {
                Toast.makeText(getApplicationContext(), "简介不能为空", Toast.LENGTH_SHORT).show();
            }
            // The submit item is consumed here; any other item goes to the base class.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void submitMyIntroBack(boolean isSuccess) {
        if (isSuccess) {
            setResult(RESULT_OK, new Intent().putExtra("intro", intro));
            finish();
        } else {
            // On failure the screen stays open with the text kept, so the user can submit again.
            Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
        }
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
}
