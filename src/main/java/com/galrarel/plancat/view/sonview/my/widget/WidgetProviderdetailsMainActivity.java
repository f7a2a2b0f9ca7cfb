/*
 * Shows the preview image and name of the widget picked in WidgetFrangment and lets the user save
 * it. The activity expects a Widgeteitity serialized under the "date" extra. That object is read
 * once in onCreate and captured by the save button's listener. The window setup repeats
 * WidgetProviderActivity's transparent status bar handling.
 */
package com.galrarel.plancat.view.sonview.my.widget;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.plancat.R;
import com.galrarel.plancat.entity.Widgeteitity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.sonview.date.Dateutil;
import com.galrarel.plancat.view.sonview.my.MemberActivity;

public class WidgetProviderdetailsMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_providerdetails_main);
        Window window = getWindow();
        //5.0以上
        //设置全面布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //关闭页面
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView image = (ImageView) findViewById(R.id.image);
        TextView textname = (TextView) findViewById(R.id.textname);
        // The "date" key must match the one WidgetFrangment passes to putExtra. The object
        // supplies both the image resource and the name shown below.
        final Widgeteitity dataBean = (Widgeteitity) getIntent().getSerializableExtra("date");
        image.setImageResource(dataBean.getImageid());
        textname.setText(dataBean.getName());
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is allowed when the stored "ismember" flag is true, or for the item of
                // type 11 regardless of the flag. Type 11 is the first entry in both the first and
                // the plan tabs. Any other item opens MemberActivity without saving.
                if (SharedUtil.getBoolean("ismember") || dataBean.getType()==11){
                    //保存小部件
                    Dateutil.addwidgetdate(dataBean);
                    // The toast follows addwidgetdate directly and reflects no check of that
                    // call's outcome.
                    Toast.makeText(WidgetProviderdetailsMainActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(WidgetProviderdetailsMainActivity.this, MemberActivity.class));
                }
            }
        });
    }
}
