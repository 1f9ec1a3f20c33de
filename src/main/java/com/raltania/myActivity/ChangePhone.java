/*
 * Replaces the account's phone number in two steps. Tapping codeTxt checks the number's format and
 * asks the server, by GET, to send a code. The parsed reply is kept in model and the number in
 * codePhone, and a 60-second countdown disables codeTxt. Tapping change_btn compares the typed
 * code with the reply's data and requires that the phone field still equals codePhone. It then
 * posts the new number with the user's id and token and closes the screen on success. The model
 * and codePhone fields are written by the network callbacks and read by the confirm click, so
 * confirming before a code reply has arrived always fails.
 */
package com.raltania.myActivity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.StaticData.StaticData;
import com.raltania.model.Base_Model;
import com.raltania.network.saveFile;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangePhone extends AppCompatActivity {

    private TextView codeTxt;
    private EditText phone_Edit, code_Edit;
    private Button change_btn;
    /**
     * Countdown for the send-code link; started only after a successful send and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * Last parsed server reply; after a send-code request its data is the code the user must type.
     */
    private Base_Model model;
    /**
     * The number the current code was sent to; editing the phone field afterwards makes the code
     * check fail.
     */
    private String codePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);

        View title_Include = findViewById(R.id.title_Include);
        Button return_Btn = (Button) title_Include.findViewById(R.id.return_Btn);
        TextView cententtxt = (TextView) title_Include.findViewById(R.id.cententtxt);
        cententtxt.setText("账号管理");
        StaticData.ViewScale(return_Btn,22, 38);
        StaticData.ViewScale(title_Include,0,88);

        codeTxt = (TextView) findViewById(R.id.codeTxt);
        phone_Edit = (EditText) findViewById(R.id.phone_Edit);
        code_Edit = (EditText) findViewById(R.id.code_Edit);
        change_btn = (Button) findViewById(R.id.change_btn);

        // Counts down 60000 ms in 1000 ms steps, updating codeTxt about once a second.
        time = new TimeCount(60000, 1000);
        codeTxt.setOnClickListener(new codeTxt());
        change_btn.setOnClickListener(new change_btn());


    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so the timer no longer touches codeTxt once the activity is gone.
        time.cancel();
        super.onDestroy();
    }


    public class codeTxt implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            if(!StaticData.isPhone(phone_Edit.getText().toString().trim())){
                Toast.makeText(ChangePhone.this,"输入手机号码格式错误",3000).show();
            }else {
                changeData(saveFile.BaseUrl + "/user/ChangePhoneNoSendCode");
            }
        }
    }

    public class change_btn implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // An empty code is reported separately before any comparison.
            if(code_Edit.getText().toString().equals("")){
                Toast.makeText(ChangePhone.this, "验证码不能为空", 3000).show();
            }else if(model == null || !code_Edit.getText().toString().equals(model.getData() + "")
                    || !phone_Edit.getText().toString().equals(codePhone)){
                // Fails when no code reply exists yet (model null), when the text differs from the
                // data as a string (data 123456 must be typed as "123456"), or when the phone was
                // changed since the code was sent.
                Toast.makeText(ChangePhone.this, "验证码错误", 3000).show();
            }else{
                changePhone(saveFile.BaseUrl + "/user/User_Phone_Upd");
            }
        }
    }


    public void changeData(String url){

        RequestParams requestParams = new RequestParams(url);
        // Captured as final so codePhone records the number actually sent, even if the field is
        // edited before the reply arrives.
        final String phone = phone_Edit.getText().toString();
        requestParams.addQueryStringParameter("phoneNo",phone);
        requestParams.addQueryStringParameter("type","1");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                model = gson.fromJson(s, Base_Model.class);
                if (!model.isIsSuccess()) {
                    Toast.makeText(ChangePhone.this, model.getMsg(), 3000).show();
                } else {
                    codePhone = phone;
                    // The countdown, and with it the disabled link, begins only on a successful
                    // reply; a failed reply shows the server's message instead.
                    time.start();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void changePhone(String url){
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("UserID", LoginSession.getSession().getUserInfo().getUse_id()+"");
        requestParams.addBodyParameter("Token", LoginSession.getSession().getUserInfo().getToken());
        requestParams.addBodyParameter("Phone",phone_Edit.getText().toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // Replaces the send-code reply, so any later confirm compares the typed code
                // against this reply's data.
                model = gson.fromJson(s, Base_Model.class);
                if (model.isIsSuccess()) {
                    finish();
                }else {
                    Toast.makeText(ChangePhone.this, model.getMsg(), 3000).show();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only a transport failure reaches here; a server rejection shows its own message
                // in onSuccess.
                Toast.makeText(ChangePhone.this, "网络错误，请稍后重试", 3000).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //定义计时器内部类
    class TimeCount extends CountDownTimer {

        /**
         * v is the total duration and time the tick interval, both in milliseconds.
         */
        public TimeCount(long v, long time) {
            super(v, time);
        }

        @Override
        public void onTick(long alluntil) {
            // Re-disabled on every tick so the link stays unclickable for the whole countdown;
            // 59000 ms left shows 59.
            codeTxt.setClickable(false);
            codeTxt.setText("等待" + alluntil / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the link once the full duration has elapsed.
            codeTxt.setText("重新获取");
            codeTxt.setClickable(true);
        }
    }
}
