package com.galrarel.plancat.view.sonview.concentration;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.plancat.R;

/**
 * 专注结束页。
 */
public class Concentrationend extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concentrationend);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= 23 ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        ((TextView) findViewById(R.id.zzname)).setText(getIntent().getStringExtra("zzname"));
        ((TextView) findViewById(R.id.zztime)).setText("专注时长：" + getIntent().getIntExtra("zztime", 0) + "分钟");
        ((TextView) findViewById(R.id.zzstart)).setText("开始时间：" + getIntent().getStringExtra("strtdatetime"));
        ((TextView) findViewById(R.id.zzend)).setText("结束时间：" + getIntent().getStringExtra("enddatetime"));
        findViewById(R.id.complete).setOnClickListener(v -> finish());
    }
}
