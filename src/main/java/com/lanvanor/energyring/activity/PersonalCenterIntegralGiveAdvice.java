/*
 * Lets the signed-in user type a suggestion and send it from a submit item in the action bar. An
 * empty entry is refused with a toast. Otherwise the text and the user id from LoginSession go to
 * the presenter, which reports back through submitMySuggestionBack. After either result the screen
 * shows a toast and closes itself 1.5 seconds later.
 */
package com.lanvanor.energyring.activity;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.presenter.IntegralGiveAdvicePresenter;
import com.lanvanor.energyring.presenter.interfaces.IIntegralGiveAdviceInterface;
import com.lanvanor.energyring.util.LoginSession;

public class PersonalCenterIntegralGiveAdvice extends BaseActivity<IIntegralGiveAdviceInterface,IntegralGiveAdvicePresenter> implements IIntegralGiveAdviceInterface{

    private EditText ET_give_advice;


    @Override
    protected IntegralGiveAdvicePresenter createPresenter() {
        IntegralGiveAdvicePresenter presenter = new IntegralGiveAdvicePresenter();
        return presenter;
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_give_advice);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ET_give_advice = (EditText)findViewById(R.id.ET_give_advice);
    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.personal_center_list_3_1);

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
        switch(item.getItemId()){
            case R.id.menu_action_submit:
                // Only an exactly empty string is refused; text made only of spaces still counts
                // as input and is sent.
                if(!ET_give_advice.getText().toString().equals("")){
                    // The user id comes from the current login session, so this screen expects a
                    // user who is already signed in.
                    mPresenter.submitMySuggestion(LoginSession.getSession().getUserInfo().getUse_id(), ET_give_advice.getText().toString());
                }else{
                    Toast.makeText(getApplicationContext(),"意见不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // The super call still runs after a submit, so the base class can handle the item as well.
        return super.onOptionsItemSelected(item);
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
    public void submitMySuggestionBack(boolean flag){
        // flag is true when the presenter reports success; the only effect is which toast text is
        // shown.
        if(flag){
            Toast.makeText(PersonalCenterIntegralGiveAdvice.this,"提交成功",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(PersonalCenterIntegralGiveAdvice.this,"提交建议失败",Toast.LENGTH_SHORT).show();
        }
        // Posting through the edit text delays finish by 1500 ms, giving the toast time to appear
        // before the screen closes on success or failure.
        ET_give_advice.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }
}
