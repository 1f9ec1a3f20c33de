/*
 * Shows the activity_referrer layout and has no other behaviour.
 */
package com.weldavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanvanor.energyring.R;

public class ReferrerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referrer);

    }
}
