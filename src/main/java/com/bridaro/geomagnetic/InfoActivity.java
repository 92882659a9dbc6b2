package com.bridaro.geomagnetic;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The about screen: what the app is and where its forecast comes from. */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv_info = new TextView(this);
        tv_info.setPadding(48, 48, 48, 48);
        tv_info.setText(R.string.info_text);
        setContentView(tv_info);
    }
}
