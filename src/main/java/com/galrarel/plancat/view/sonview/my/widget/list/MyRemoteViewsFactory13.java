/*
 * Keeps its own static list, filled from Dateutil.gettimedate for today while it is null or empty.
 * Each entry is rendered as its event text, two spaces, then its datetime, and the base
 * three-argument row styles it and makes it tappable.
 */
package com.galrarel.plancat.view.sonview.my.widget.list;

import android.content.Context;
import android.widget.RemoteViews;

import com.galrarel.plancat.entity.Timeaxisentity;
import com.galrarel.plancat.view.sonview.date.Dateutil;

import java.util.List;

// Rows of today's timeline; 14 extends it with its own list
public class MyRemoteViewsFactory13 extends MyRemoteViewsFactory {

    public static List<Timeaxisentity.InfoBean> mList;

    public MyRemoteViewsFactory13(Context context) {
        super(context);
    }

    protected static List<Timeaxisentity.InfoBean> fill(List<Timeaxisentity.InfoBean> list) {
        return list == null || list.size() == 0 ? Dateutil.gettimedate(today()) : list;
    }

    @Override
    protected List<?> load() {
        return mList = fill(mList);
    }

    @Override
    protected RemoteViews row(Object item) {
        Timeaxisentity.InfoBean bean = (Timeaxisentity.InfoBean) item;
        return row(bean.getEventstr() + "  " + bean.getDatetime(), bean.isComplete(), bean);
    }
}
