/*
 * Details screen for one countdown entry whose name and yyyy-MM-dd date arrive as extras. A
 * self-reposting Runnable on the main-thread Handler recomputes the gap to that date every second.
 * It shows the gap's direction and its formatted length. onCreate starts the loop by calling run
 * directly, and onDestroy removes it. The edit button hands the same extras to the edit screen and
 * closes this one.
 */
package com.galrarel.plancat.view.sonview.countbackwards;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.view.main.activity.BaseActivity;
import com.galrarel.plancat.adapter.DaosrAdapter;

import java.text.SimpleDateFormat;

/**
 * 倒数日详情：名称、日期和与列表相同的还有/已经时间，每秒刷新。
 */
public class CountbackwardsdetailsActivity extends BaseActivity {
    /**
     * This Handler is created on the main thread, so the Runnable can update views directly.
     */
    private final Handler handler = new Handler();
    private String textstr;
    private String timetext;
    private TextView timetextview;
    private TextView datetext;
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The date parses to local midnight, so the gap is measured to the start of that
                // day.
                long time = new SimpleDateFormat("yyyy-MM-dd").parse(timetext).getTime() - System.currentTimeMillis();
                // A gap of zero or less counts as already passed.
                timetextview.setText(time > 0 ? "还有" : "已经");
                // Only the absolute gap is formatted, so the direction appears only in
                // timetextview.
                datetext.setText(new DaosrAdapter(CountbackwardsdetailsActivity.this).getlong(Math.abs(time)));
            } catch (Exception e) {
                // An unparsable or missing date skips this update but does not stop the loop.
                e.printStackTrace();
            }
            // Reposted after the try, so a failed update still schedules the next one.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countbackwardsdetails);
        setTransparentStatusBar();
        textstr = getIntent().getStringExtra("textstr");
        timetext = getIntent().getStringExtra("timetext");
        findViewById(R.id.imgclose).setOnClickListener(v -> finish());
        findViewById(R.id.edit).setOnClickListener(v -> {
            Intent intent = new Intent(this, CountbackwardseditActivity.class);
            intent.putExtra("textstr", textstr);
            intent.putExtra("timetext", timetext);
            startActivity(intent);
            // Finishing here means that coming back from the edit screen does not show the old
            // values.
            finish();
        });
        ((TextView) findViewById(R.id.titletext)).setText(textstr);
        ((TextView) findViewById(R.id.dsrdate)).setText(timetext);
        timetextview = findViewById(R.id.timetext);
        datetext = findViewById(R.id.datetext);
        // Calling run directly draws the first values at once; run then schedules itself.
        runnable.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the Runnable would keep reposting itself and hold on to the destroyed
        // activity.
        handler.removeCallbacks(runnable);
    }
}
