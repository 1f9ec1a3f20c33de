/*
 * Sends clicks on the back arrow and four settings rows to one listener, which opens the matching
 * screen by view id.
 */
package com.weldavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.PersonalCenterIntegralGiveAdvice;

/**
 * 设置: rows opening the account manager, the referrer page, feedback and the about page.
 */
public class MySettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_settings);
        // The activity is the listener for every row, so onClick tells them apart only by getId().
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.settings_account).setOnClickListener(this);
        findViewById(R.id.settings_referrer).setOnClickListener(this);
        findViewById(R.id.settings_feedback).setOnClickListener(this);
        findViewById(R.id.settings_about).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id not listed falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.back_img:
                // Acts like the system back key and closes this screen.
                onBackPressed();
                break;
            case R.id.settings_account:
                startActivity(new Intent(this, AccountManagerActivity.class));
                break;
            case R.id.settings_referrer:
                startActivity(new Intent(this, ReferrerActivity.class));
                break;
            case R.id.settings_feedback:
                // Feedback opens PersonalCenterIntegralGiveAdvice; no result is read back from any
                // of these screens.
                startActivity(new Intent(this, PersonalCenterIntegralGiveAdvice.class));
                break;
            case R.id.settings_about:
                startActivity(new Intent(this, AboutEnergyActivity.class));
                break;
        }
    }
}
