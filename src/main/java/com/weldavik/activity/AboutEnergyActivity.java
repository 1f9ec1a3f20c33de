/*
 * Shows the About screen: a back button, a dial shortcut and an update check. The update check
 * fetches a "version,url" string over HTTP and compares the version with the installed
 * versionName. If the two differ, a dialog offers to download the new package over Wi-Fi only.
 */
package com.weldavik.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellafen.library.download.DownloadConfiguration;
import cn.ellafen.library.download.Downloader;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.DataIsStringBaseEntity;
import com.lanvanor.energyring.net.HttpInvoke;
import com.lanvanor.energyring.net.UserHttpAPI;
import com.lanvanor.energyring.net.json.ParseJson;

public class AboutEnergyActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack_img;
    private RelativeLayout mPhone;
    private RelativeLayout mGrade;
    private RelativeLayout mIntroduction;
    private RelativeLayout mCheck_update;
    private TextView mPhone_number;
    private TextView mTitle;
    private ImageView mImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_energy);
        bindViews();
    }

    /**
     * Wires every clickable row to this activity's onClick, which dispatches by view id.
     */
    private void bindViews() {
        mBack_img = (ImageView) findViewById(R.id.back_img);
        mPhone = (RelativeLayout) findViewById(R.id.phone);
        mPhone_number = (TextView) findViewById(R.id.phone_number);
        mGrade = (RelativeLayout) findViewById(R.id.grade);
        mIntroduction = (RelativeLayout) findViewById(R.id.introduction);
        mCheck_update = (RelativeLayout) findViewById(R.id.check_update);

        mBack_img.setOnClickListener(this);
        mPhone.setOnClickListener(this);
        mGrade.setOnClickListener(this);
        mIntroduction.setOnClickListener(this);
        mCheck_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.phone:
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call, so no call permission is needed.
                Uri uri = Uri.parse("tel:" + "400-000-0000");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.check_update:
                check4Update();
                break;
        }
    }
    /**
     * Expects the response data to be exactly two comma-separated parts. For example, "2.0,pkg"
     * splits into ["2.0","pkg"] and goes on to check4UpdateSuccess. Any other count of parts shows
     * the no-update toast. A non-200 code or an unsuccessful entity leaves the screen unchanged.
     */
    public void check4Update() {
        checkForUpdate(new HttpCallback() {
            @Override
            public void onResponse(int code, String msg) {
                if (code == 200) {
                    DataIsStringBaseEntity baseEntity = ParseJson.fromJson(msg, DataIsStringBaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        String succ = baseEntity.getData();
                        String[] split = succ.split(",");
                        if (split.length == 2) {
                            AboutEnergyActivity.this.check4UpdateSuccess(split[0], split[1]);
                        } else {
                            AboutEnergyActivity.this.check4UpdateFail();
                        }
                    }
                }
            }
        });
    }
    /**
     * Issues the GET on the fixed update URL; all handling happens in the supplied callback.
     */
    public void checkForUpdate(HttpCallback callback) {
        HttpInvoke.get(UserHttpAPI.CHECK_FOR_UPDATE_URL, callback);
    }

    /**
     * Compares by exact string equality, so any difference shows the dialog, including a server
     * version lower than the installed one. For example, installed "2.1" against "2.0" still
     * offers the download.
     */
    public void check4UpdateSuccess(String newestVersion, final String newVersionUrl) {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);

            String oldVersion = info.versionName;
            if (oldVersion.equals(newestVersion)) {
                this.toastPrintShort("您已使用最新版本");
            } else {
                buildDialog4Update(oldVersion, newestVersion, newVersionUrl);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the update data cannot be split into a version and a URL.
     */
    public void check4UpdateFail() {
        MessageUtil.toastPrintShort(this, "没有更新版本信息");
    }

    protected void toastPrintShort(String message) {
        MessageUtil.toastPrint(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * The dialog cannot be dismissed with the back key, so the user must pick a button. Both
     * buttons share one listener, and only the positive button starts the download. Either choice
     * dismisses the dialog afterwards.
     */
    private void buildDialog4Update(String oldVersion, String newestVersion, final String url) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, cn.ellafen.library.R.style.MyDialog);
        DialogInterface.OnClickListener onClick = new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        DownloadConfiguration.Builder builder = new
                                DownloadConfiguration.Builder();
                        // Restricts the download to Wi-Fi connections.
                        DownloadConfiguration configuration = builder.setOnlyWifiDownload
                                (true).build();
                        Downloader.getInstance().download(getApplicationContext(),
                                url, configuration);
                        break;
                }
                dialog.dismiss();
            }
        };

        alert.setCancelable(false).setMessage("您安装的版本是:" + oldVersion + "\n最新版本是:" + newestVersion + "\n是否进行升级？")
                .setPositiveButton("确定", onClick).setNegativeButton("取消", onClick).show();
    }
}
