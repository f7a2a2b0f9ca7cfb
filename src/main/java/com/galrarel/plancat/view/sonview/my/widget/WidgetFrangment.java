/*
 * Shows one tab's grid of widget previews. getInstance stores the tab title in the arguments,
 * onActivityCreated reads it into text, and onResume builds that title's preview list and hands it
 * to the WidgetAdapter created in onCreateView. Tapping an item opens
 * WidgetProviderdetailsMainActivity with the tapped Widgeteitity. onCreateView runs before
 * onResume, so the adapter exists by the time data is set.
 */
package com.galrarel.plancat.view.sonview.my.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.adapter.WidgetAdapter;
import com.galrarel.plancat.entity.Widgeteitity;

import java.util.ArrayList;
import java.util.List;

public class WidgetFrangment extends Fragment {
    private RecyclerView rl;
    private WidgetAdapter adapter;
    private ImageView icon_novisitor;
    private String text;
    private TextView tv_no_date;
    /**
     * The title travels in the arguments Bundle under "str" rather than through a constructor, so
     * it is restored when the system re-creates the fragment.
     */
    public static WidgetFrangment getInstance(String title) {


        WidgetFrangment fg = new WidgetFrangment();
        Bundle bundle = new Bundle();
        bundle.putString("str", title);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mWidgetFragView = inflater.inflate(R.layout.fragment_mywideget, null);
        //没小部件木有Logo
        tv_no_date = (TextView) mWidgetFragView.findViewById(R.id.tv_no_date);
        icon_novisitor = (ImageView) mWidgetFragView.findViewById(R.id.image_no_visitor);
        rl= (RecyclerView) mWidgetFragView.findViewById(R.id.rl);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        // The grid has 5 columns and items alternate 2 and 3 spans, so each pair fills one row:
        // position 0 takes 2 columns, position 1 the other 3, and position 2 starts a new row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position % 2) {
                    case 0:
                        return 2;
                    case 1:
                        return 3;
                    default:
                        return 1;
                }

            }
        });
        rl.setLayoutManager(manager);
        adapter = new WidgetAdapter(getContext());
        adapter.setOnItemClickListener(new WidgetAdapter.OnItemClickListener() {
            @Override
            public void onClick(Widgeteitity dataBean) {
                Intent intent = new Intent(getContext(), WidgetProviderdetailsMainActivity.class);
                // The item is passed as a Serializable extra, and the detail screen reads it back
                // with getSerializableExtra under this same "date" key.
                intent.putExtra("date",dataBean);
                startActivity(intent);
            }
        });
        rl.setAdapter(adapter);
        return mWidgetFragView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getInstance is the only place that sets these arguments, and text must be set here
        // before onResume reads it.
        text = getArguments().getString("str");

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so coming back from the detail screen replaces the
        // items rather than appending to them. Each block runs when the title contains its
        // keyword. With the four titles WidgetProviderActivity uses, exactly one block matches,
        // giving 6, 6, 4 and 4 items.
        List<Widgeteitity> dataBeanList = new ArrayList<>();
        // The first tab reuses the first two entries of each of the other three blocks, with the
        // same types and images.
        if (text.contains("热门")){
            dataBeanList.add(new Widgeteitity(11, R.drawable.icon_wdjh1,"计划列表"));
            dataBeanList.add(new Widgeteitity(12,R.drawable.icon_wdjh2,"计划列表"));
            dataBeanList.add(new Widgeteitity(21, R.drawable.icon_wdzz1,"今日专注"));
            dataBeanList.add(new Widgeteitity(22,R.drawable.icon_wdzz2,"今日专注"));
            dataBeanList.add(new Widgeteitity(31, R.drawable.icon_wdds1,"倒数日"));
            dataBeanList.add(new Widgeteitity(32,R.drawable.icon_wdds2,"倒数日"));

        }
        if (text.contains("计划")){
            dataBeanList.add(new Widgeteitity(11, R.drawable.icon_wdjh1,"计划列表"));
            dataBeanList.add(new Widgeteitity(12,R.drawable.icon_wdjh2,"计划列表"));
            dataBeanList.add(new Widgeteitity(13,R.drawable.icon_wdjh3,"时间轴"));
            dataBeanList.add(new Widgeteitity(14,R.drawable.icon_wdjh4,"时间轴"));
            dataBeanList.add(new Widgeteitity(15,R.drawable.icon_wdjh5,"计划列表"));
            dataBeanList.add(new Widgeteitity(16,R.drawable.icon_wdjh6,"计划列表"));
        }
        if (text.contains("专注")){
            dataBeanList.add(new Widgeteitity(21, R.drawable.icon_wdzz1,"今日专注"));
            dataBeanList.add(new Widgeteitity(22,R.drawable.icon_wdzz2,"今日专注"));
            dataBeanList.add(new Widgeteitity(23,R.drawable.icon_wdzz3,"今日专注"));
            dataBeanList.add(new Widgeteitity(24,R.drawable.icon_wdzz4,"今日专注"));
        }
        if (text.contains("倒数日")){
            dataBeanList.add(new Widgeteitity(31, R.drawable.icon_wdds1,"倒数日"));
            dataBeanList.add(new Widgeteitity(32,R.drawable.icon_wdds2,"倒数日"));
            dataBeanList.add(new Widgeteitity(33,R.drawable.icon_wdds3,"倒数日"));
            dataBeanList.add(new Widgeteitity(34,R.drawable.icon_wdds4,"倒数日"));
        }
        adapter.setDatas(dataBeanList);
    }
}
