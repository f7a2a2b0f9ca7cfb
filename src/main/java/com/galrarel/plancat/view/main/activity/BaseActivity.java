/*
 * Base for the app's activities; it draws content under a transparent status bar. The subclasses
 * shown call setTransparentStatusBar right after setContentView.
 */
package com.galrarel.plancat.view.main.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * 布局延伸到透明状态栏下，状态栏图标为深色。
     */
    protected void setTransparentStatusBar() {
        Window window = getWindow();
        // A translucent status bar ignores setStatusBarColor, so the translucent flag is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets content extend under the bar. The light-bar flag exists only from
        // API 23, so older releases get the layout flag alone.
        window.getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= 23 ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Without this flag the window does not paint the bar, and the colour set next has no
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
