/*
 * Form that adds a countdown entry from a name and a DatePicker date, or edits one when both
 * extras are present. In edit mode, saving passes the original name-date pair to
 * Dateutil.deletedsr before adding the new pair.
 */
package com.galrarel.plancat.view.sonview.countbackwards;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.galrarel.plancat.R;
import com.galrarel.plancat.view.main.activity.BaseActivity;
import com.galrarel.plancat.entity.Daosrentity;
import com.galrarel.plancat.view.sonview.date.Dateutil;

/**
 * 添加倒数日；带"textstr"/"timetext"打开时编辑并替换该条。
 */
public class CountbackwardseditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countbackwardsedit);
        setTransparentStatusBar();
        findViewById(R.id.imgclose).setOnClickListener(v -> finish());
        EditText dsrname = findViewById(R.id.dsrname);
        DatePicker datepicker = findViewById(R.id.datepicker);
        String textstr = getIntent().getStringExtra("textstr");
        String timetext = getIntent().getStringExtra("timetext");
        // Both extras must be present for edit mode; a single one is ignored.
        if (textstr != null && timetext != null) {
            dsrname.setText(textstr);
            // timetext must be in yyyy-MM-dd form. DatePicker months are 0-based, so month 03
            // becomes index 2.
            String[] date = timetext.split("-");
            datepicker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        }
        findViewById(R.id.save).setOnClickListener(v -> {
            String name = dsrname.getText().toString().trim();
            // A blank or whitespace-only name is refused with a toast, and the screen stays open.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
                return;
            }
            // Uses the original extras rather than the edited values, so the old pair is the one
            // removed even if the name or date changed.
            if (textstr != null && timetext != null) {
                Dateutil.deletedsr(new Daosrentity.InfoBean(textstr, timetext));
            }
            // Zero-padded to the same yyyy-MM-dd form the details screen parses: picker month 2
            // and day 7 become -03-07.
            Dateutil.adddsr(new Daosrentity.InfoBean(name, String.format("%04d-%02d-%02d", datepicker.getYear(), datepicker.getMonth() + 1, datepicker.getDayOfMonth())));
            finish();
        });
    }
}
