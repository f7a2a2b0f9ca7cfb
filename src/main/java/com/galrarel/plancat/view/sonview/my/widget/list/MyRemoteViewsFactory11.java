/*
 * Keeps its own static list, filled from Dateutil.getfourdate with today's date and 5 while it is
 * null or empty. Each bean's event text is rendered through the base three-argument row, which
 * handles completion styling and the tap extra.
 */
package com.galrarel.plancat.view.sonview.my.widget.list;

import android.content.Context;
import android.widget.RemoteViews;

import com.galrarel.plancat.entity.Fourdateentity;
import com.galrarel.plancat.view.sonview.date.Dateutil;

import java.util.List;

// Rows of today's plans; 12, 15 and 16 extend it with their own list
public class MyRemoteViewsFactory11 extends MyRemoteViewsFactory {

    public static List<Fourdateentity.InfoBean> mList;

    public MyRemoteViewsFactory11(Context context) {
        super(context);
    }

    /**
     * Shared with 12, 15 and 16: it returns the given list unless that list is null or empty.
     * Callers store the result in their own mList.
     */
    protected static List<Fourdateentity.InfoBean> fill(List<Fourdateentity.InfoBean> list) {
        return list == null || list.size() == 0 ? Dateutil.getfourdate(today(), 5) : list;
    }

    @Override
    protected List<?> load() {
        return mList = fill(mList);
    }

    @Override
    protected RemoteViews row(Object item) {
        Fourdateentity.InfoBean bean = (Fourdateentity.InfoBean) item;
        return row(bean.getEventstr(), bean.isComplete(), bean);
    }
}
