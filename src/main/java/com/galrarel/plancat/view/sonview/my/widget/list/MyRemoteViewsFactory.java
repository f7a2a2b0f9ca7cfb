/*
 * Supplies rows to a home-screen collection widget. onCreate and onDataSetChanged call load to
 * refresh rows, and getCount and getViewAt read from it, one row view per item. Subclasses
 * override load to keep their own static list, and row(Object) to turn each item into a styled row
 * through the three-argument row. Each list is refilled from Dateutil only while it is null or
 * empty, so a non-empty list stays until something else clears or replaces it.
 */
package com.galrarel.plancat.view.sonview.my.widget.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.galrarel.plancat.R;
import com.galrarel.plancat.view.sonview.date.Dateutil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Rows of today's focus records; the plan factories extend it
public class MyRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Shared by every instance of this class. Subclasses declare their own mList, which hides this
     * one.
     */
    public static List<String> mList;

    protected Context context;

    /**
     * Starts empty, so getCount returns 0 if it is asked before onCreate.
     */
    private List<?> rows = new ArrayList<>();

    public MyRemoteViewsFactory(Context context) {
        this.context = context;
    }

    /**
     * Formats the current date as year-month-day in the default time zone, with a new formatter on
     * each call.
     */
    protected static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    protected List<?> load() {
        // A non-empty cached list is returned as is, so new data shows only after mList is cleared
        // or replaced.
        if (mList == null || mList.size() == 0) {
            mList = Dateutil.getdatezhuanzhu();
        }
        return mList;
    }

    protected RemoteViews row(Object item) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_widget_list);
        // Concatenating with "" turns any item into text; a null item shows as "null".
        rv.setTextViewText(R.id.widget_item, item + "");
        return rv;
    }

    // a plan row: done ones grey and struck through, a tap hands the bean to the provider as "content"
    protected RemoteViews row(String text, boolean complete, Serializable bean) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_widget_list);
        rv.setTextViewText(R.id.widget_item, text);
        rv.setTextColor(R.id.widget_item, Color.parseColor(complete ? "#999999" : "#333333"));
        // Flags are set in both cases, so a row that is not complete never keeps strike-through
        // from a view that showed a complete row before. Complete rows get strike-through plus
        // anti-alias, the others anti-alias only.
        rv.setInt(R.id.widget_item, "setPaintFlags", complete ? Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG : Paint.ANTI_ALIAS_FLAG);
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("content", bean);
        // The fill-in intent is merged into the click template the widget sets on the list view,
        // so taps act only once such a template is set.
        rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent);
        return rv;
    }

    @Override
    public void onCreate() {
        rows = load();
    }

    @Override
    public void onDataSetChanged() {
        rows = load();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Positions past the end return null, which makes the host fall back to its default
        // loading view.
        return position < rows.size() ? row(rows.get(position)) : null;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and hasStableIds is false, so the host does not match rows
        // across data changes by id.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
