/*
 * Shows the widget styles for one tab and lets the user apply one to the home-screen widget. The
 * title passed in the arguments selects which Dateutil list onResume loads. An empty list shows a
 * placeholder that opens WidgetProviderActivity, or OneKeyLoginActivity when no userID is stored.
 * Tapping a style stores its type in SharedUtil and broadcasts an update to one of two widget
 * providers, chosen by whether the type is odd or even.
 */
package com.galrarel.plancat.view.sonview.my.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.adapter.WidgetAdapter;
import com.galrarel.plancat.entity.Widgeteitity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.sonview.date.Dateutil;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.galrarel.plancat.view.sonview.my.widget.list.MyWidgetProvider;
import com.galrarel.plancat.view.sonview.my.widget.list.MyWidgetProvidermax;

import java.util.ArrayList;
import java.util.List;

public class MywidgetFrangment extends Fragment {


    private String text;
    private RecyclerView rl;
    private WidgetAdapter adapter;
    private LinearLayout nodately;

    /**
     * The title is kept under the key str, so it is restored if the fragment is recreated.
     */
    public static MywidgetFrangment getInstance(String title) {
        MywidgetFrangment sf = new MywidgetFrangment();
        Bundle bundle = new Bundle();
        bundle.putString("str", title);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mywideget, null);
        nodately = view.findViewById(R.id.nodately);
        nodately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null userID, written by OneKeyLoginActivity on a successful login, counts
                // as logged in.
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(getActivity(), WidgetProviderActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }

            }
        });
        rl = view.findViewById(R.id.rl);
        // Rows are 5 spans wide: view type 0 takes 3 and type 1 takes 2, so one of each fills a
        // row; any other type takes 1, five to a row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter is assigned a few lines below; this works because spans are only queried
                // once layout starts.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 3;
                    case 1:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        rl.setLayoutManager(manager);
        adapter = new WidgetAdapter(getContext());
        adapter.setOnItemClickListener(new WidgetAdapter.OnItemClickListener() {
            @Override
            public void onClick(Widgeteitity widgeteitity) {
                // Odd types go to MyWidgetProvider and are saved under mywidget, even types to
                // MyWidgetProvidermax under mywidgetmax; for example type 3 updates the first and
                // type 4 the second.
                if (widgeteitity.getType() % 2 != 0) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyWidgetProvider.class);
                    intent.setAction("com.wd.appWidgetUpdate");
                    getContext().sendBroadcast(intent);
                    SharedUtil.putInt("mywidget", widgeteitity.getType());
                    Toast.makeText(getContext(), "设置成功", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyWidgetProvidermax.class);
                    intent.setAction("com.wd.appWidgetUpdatemax");
                    getContext().sendBroadcast(intent);
                    SharedUtil.putInt("mywidgetmax", widgeteitity.getType());
                    Toast.makeText(getContext(), "设置成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rl.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onResume reads text and runs after this callback, so text is set by then.
        text = getArguments().getString("str");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each later match overwrites an earlier one, and a title matching none of the three
        // leaves the list empty.
        List<Widgeteitity> list = new ArrayList<>();
        if (text.contains("计划")) {
            list = Dateutil.getwidgetdate(1);
        }
        if (text.contains("专注")) {
            list = Dateutil.getwidgetdate(2);
        }
        if (text.contains("倒数日")) {
            list = Dateutil.getwidgetdate(3);
        }
        // An empty result hides the grid and shows the placeholder without updating the adapter,
        // which keeps any earlier items.
        if (list.size() == 0) {
            nodately.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        } else {
            adapter.setDatas(list);
            nodately.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        }
    }
}
