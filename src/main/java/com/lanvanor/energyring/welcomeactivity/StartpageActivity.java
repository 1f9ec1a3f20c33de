/*
 * Splash screen that saves a screen-width scale factor, then after two seconds opens the guide
 * screen on first launch or the main screen otherwise. It also reports resume and pause to JPush.
 */
package com.lanvanor.energyring.welcomeactivity;

import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;

import cn.ellafen.library.presenters.MyBasePresenter;
import cn.ellafen.library.util.SpUtil;
import cn.jpush.android.api.JPushInterface;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.base.BaseActivity;
import com.raltania.network.saveFile;

public class StartpageActivity extends BaseActivity{

    @Override
    protected MyBasePresenter createPresenter() {
        // No presenter is used on this screen.
        return null;
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_startpage);
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        //宽分辨率
        Float Width = (float) dm.widthPixels;

        // Scale is the width relative to a 750-pixel design width. For example, 1080 px gives
        // 1.44, which is stored as the string "1.44" under "scale".
        Float scale = Width /750;
        saveFile.saveShareData("scale",""+scale,this);
    }

    @Override
    public void startInvoke() {
        jump();
    }
    @Override
    public void initWidget() {
        super.initWidget();
    }
    public void jump(){
        Boolean isFirstStart= SpUtil.readBooleanSp(this,"first_start");
        final Intent intent  = new Intent();
        // The flag is cleared before leaving, so later launches skip the guide.
        if(isFirstStart) {
            SpUtil.writeBooleanSP(this,"first_start",false);
            intent.setClass(this,GuideActivity.class);
        }else {
            intent.setClass(this,MainActivity.class);
        }
        Handler handler = new Handler();
        // After 2000 ms the chosen screen starts, and finish() removes the splash so Back does not
        // return to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                finish();
            }
        },2000);
    }
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
