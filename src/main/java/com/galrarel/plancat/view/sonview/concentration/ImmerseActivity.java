/*
 * Full-screen countdown that reads a millisecond span from the Intent, shows it as minutes and
 * seconds and updates it every second with a CountDownTimer. It closes when the timer finishes or
 * the close button is tapped. It extends AppCompatActivity instead of BaseActivity and hides the
 * status bar rather than making it transparent.
 */
package com.galrarel.plancat.view.sonview.concentration;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.plancat.R;

/**
 * 沉浸模式：全屏显示"timedjs"（毫秒）剩余的分:秒，到零或返回时关闭。
 */
public class ImmerseActivity extends AppCompatActivity {
    private CountDownTimer timer;
    private TextView immersetime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout starts without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_immerse);
        findViewById(R.id.imgclose).setOnClickListener(v -> finish());
        immersetime = findViewById(R.id.immersetime);
        long timedjs = getIntent().getLongExtra("timedjs", 0);
        // Drawn once before the timer starts, so the first second is not blank. A missing extra
        // gives 0, which shows 00:00.
        showtime(timedjs);
        timer = new CountDownTimer(timedjs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showtime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The last onTick may land above zero, so 00:00 is written explicitly before
                // closing.
                showtime(0);
                finish();
            }
        }.start();
    }

    private void showtime(long millis) {
        // Minutes are not capped at 59: 90500 ms gives 01:30 and 3600000 ms gives 60:00.
        immersetime.setText(String.format("%02d:%02d", millis / 1000 / 60, millis / 1000 % 60));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks and onFinish from running against a destroyed activity.
        timer.cancel();
    }
}
