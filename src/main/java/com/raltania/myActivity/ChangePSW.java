/*
 * Changes the logged-in user's password. The change button's listener runs three checks in order,
 * stopping at the first that fails with a toast. First, the entered old password, MD5-hashed, must
 * equal the value held in LoginSession. Second, the new password must match a format rule. Third,
 * the repeat field must equal the new one. Only then does changeData post the new password with
 * the user's id, token and phone. A successful server reply closes the screen.
 */
package com.raltania.myActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.util.LoginSession;
import cn.ellafen.library.util.MD5;
import com.raltania.StaticData.StaticData;
import com.raltania.model.Base_Model;
import com.raltania.network.saveFile;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangePSW extends AppCompatActivity {
    /**
     * Bound once in onCreate and read fresh on every click, so the checks always see the current
     * text.
     */
    private EditText old_psw, new_psw, newagin_psw;
    private Button change_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);

        View title_Include = findViewById(R.id.title_Include);
        android.widget.Button return_Btn = (android.widget.Button) title_Include.findViewById(R.id.return_Btn);
        TextView cententtxt = (TextView) title_Include.findViewById(R.id.cententtxt);
        cententtxt.setText("账号管理");
        StaticData.ViewScale(return_Btn,22, 38);
        StaticData.ViewScale(title_Include,0,88);

        old_psw = (EditText) findViewById(R.id.old_psw);
        new_psw = (EditText) findViewById(R.id.new_psw);
        newagin_psw = (EditText) findViewById(R.id.newagin_psw);
        change_btn = (Button) findViewById(R.id.change_btn);

        // Each listener is an inner class named after the view it serves.
        return_Btn.setOnClickListener(new return_Btn());
        change_btn.setOnClickListener(new change_btn());
    }



    public class return_Btn implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    public class change_btn implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // The session value is compared against the hash, not the plain text, so it must hold
            // the MD5 form of the current password.
            if(!MD5.encodeMD5(old_psw.getText().toString()).equals(LoginSession.getSession().getUserInfo().getPwd())){
                Toast.makeText(ChangePSW.this,"密码错误",Toast.LENGTH_SHORT).show();
            }else if(!new_psw.getText().toString().matches("^(?=.*[a-zA-Z])[0-9a-zA-Z]{6,16}$")){
                // The rule requires 6 to 16 characters, only ASCII letters and digits, with at
                // least one letter. So "abc123" passes, "123456" fails the lookahead, "abc_12"
                // fails the character class and a 17-character string fails the length.
                Toast.makeText(ChangePSW.this,"密码必须6-16位，并且包含一位字母",Toast.LENGTH_SHORT).show();
            }else if(!newagin_psw.getText().toString().equals(new_psw.getText().toString())){
                Toast.makeText(ChangePSW.this,"密码不一致",Toast.LENGTH_SHORT).show();

            }else {
                // Reached only when all three checks pass.
                changeData(saveFile.BaseUrl + "/user/User_Pwd_Upd");
            }
        }
    }



    public void changeData(String url){

        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("UserID", LoginSession.getSession().getUserInfo().getUse_id()+ "");
        requestParams.addBodyParameter("Token", LoginSession.getSession().getUserInfo().getToken());
        // Equal to new_psw here because of the third check, and sent as typed rather than hashed.
        requestParams.addBodyParameter("Pwd", newagin_psw.getText().toString());
        requestParams.addBodyParameter("Phone", LoginSession.getSession().getUserInfo().getPhone());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                Base_Model model = gson.fromJson(s, Base_Model.class);
                if (model.isIsSuccess()) {
                   // Only the screen closes; nothing in this file updates the password stored in
                   // LoginSession.
                   finish();
                } else {
                    Toast.makeText(ChangePSW.this,"修改失败",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A transport failure shows the same message as a server rejection.
                Toast.makeText(ChangePSW.this,"修改失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
