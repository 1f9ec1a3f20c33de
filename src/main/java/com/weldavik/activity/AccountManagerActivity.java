/*
 * Shows the account page: a title bar with a return button, the user's masked phone number, and
 * links to the password-change and phone-change screens. The phone is fetched in onResume by user
 * id from the login session. StringPhone hides its middle digits before display.
 */
package com.weldavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.StaticData.StaticData;
import com.raltania.model.Person_Model;
import com.raltania.myActivity.ChangePSW;
import com.raltania.myActivity.ChangePhone;
import com.raltania.network.saveFile;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AccountManagerActivity extends AppCompatActivity {
    private TextView phone_Txt;
    private TextView change_phone;
    private TextView change_psw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);

        View title_Include = findViewById(R.id.title_Include);
        Button return_Btn = (Button) title_Include
                .findViewById(R.id.return_Btn);
        TextView cententtxt = (TextView) title_Include.findViewById(R.id.cententtxt);
        cententtxt.setText("账号管理");
        // Sizes the title-bar views through StaticData.ViewScale.
        StaticData.ViewScale(return_Btn, 22, 38);
        StaticData.ViewScale(title_Include, 0, 88);

        phone_Txt = (TextView) findViewById(R.id.phone_Txt);
        change_phone = (TextView) findViewById(R.id.change_phone);
        change_psw = (TextView) findViewById(R.id.change_psw);
        return_Btn.setOnClickListener(new return_Btn());
        change_psw.setOnClickListener(new change_psw());
        change_phone.setOnClickListener(new change_phone());

    }

    /**
     * Reloading on every resume means the displayed number updates after returning from the
     * phone-change screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PersonData(saveFile.BaseUrl + "/user/GetInfoByUserid");
    }

    /**
     * Sends the logged-in user's id as a body parameter on a GET request. On success it shows the
     * phone of the first entry in the returned data list. A failed request shows a toast, and an
     * unsuccessful response leaves the field unchanged.
     */
    public void PersonData(String url) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userid", LoginSession.getSession().getUserInfo().getUse_id() + "");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Person_Model _person_model = new Gson().fromJson(result, Person_Model.class);
                if (_person_model.isIsSuccess()) {
                    phone_Txt.setText(StringPhone(_person_model.getData().get(0).getPhone()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(AccountManagerActivity.this, "获取账号信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Replaces the characters at indexes 3 to 6 with asterisks. For example, "13812345678" becomes
     * "138****5678", and "1234567" becomes "123****". Null, empty or inputs of six or fewer
     * characters return an empty string.
     */
    public String StringPhone(String pNumber) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(pNumber)) {
            if (pNumber.length() > 6) {
                char ch = 0;
                for (int i = 0; i < pNumber.length(); i++) {
                    ch = pNumber.charAt(i);
                    if (i >= 3 && i <= 6) {
                        sb.append('*');
                    } else {
                        sb.append(ch);
                    }
                }
            }

        }
        return sb.toString();
    }

    /**
     * Closes the screen.
     */
    public class return_Btn implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Opens the password-change screen.
     */
    public class change_psw implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(AccountManagerActivity.this, ChangePSW.class);
            startActivity(i);
        }
    }

    /**
     * Opens the phone-change screen.
     */
    public class change_phone implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(AccountManagerActivity.this, ChangePhone.class);
            startActivity(i);
        }
    }
}
