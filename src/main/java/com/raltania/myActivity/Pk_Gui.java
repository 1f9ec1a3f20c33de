/*
 * Shows a fixed layout of rules with no data or state; the shared title bar reads PK规则 and its
 * return button just finishes the activity. Nothing is loaded, so the screen looks the same each
 * time it opens.
 */
package com.raltania.myActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvanor.energyring.R;

/**
 * PK 规则: static rules of daily and advance PK.
 */
public class Pk_Gui extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk_gui);

        View title_Include = findViewById(R.id.title_Include);
        ((TextView) title_Include.findViewById(R.id.cententtxt)).setText("PK规则");
        title_Include.findViewById(R.id.return_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
