/*
 * Summary screen filled only from Intent extras. zztime is an int in minutes with a default of 0,
 * so 25 shows 专注时长：25分钟, and a missing start or end extra prints as null after its label.
 */
package com.galrarel.plancat.view.sonview.concentration;

import android.os.Bundle;
import android.widget.TextView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.view.main.activity.BaseActivity;

/**
 * 专注结束页。
 */
public class Concentrationend extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concentrationend);
        setTransparentStatusBar();
        ((TextView) findViewById(R.id.zzname)).setText(getIntent().getStringExtra("zzname"));
        ((TextView) findViewById(R.id.zztime)).setText("专注时长：" + getIntent().getIntExtra("zztime", 0) + "分钟");
        ((TextView) findViewById(R.id.zzstart)).setText("开始时间：" + getIntent().getStringExtra("strtdatetime"));
        ((TextView) findViewById(R.id.zzend)).setText("结束时间：" + getIntent().getStringExtra("enddatetime"));
        // The complete button only closes the screen; nothing is stored here.
        findViewById(R.id.complete).setOnClickListener(v -> finish());
    }
}
