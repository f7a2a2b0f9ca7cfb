/*
 * Same rows as its parent, but load fills and caches a separate static list, so this widget's data
 * is held apart from 13's.
 */
package com.galrarel.plancat.view.sonview.my.widget.list;

import android.content.Context;

import com.galrarel.plancat.entity.Timeaxisentity;

import java.util.List;

public class MyRemoteViewsFactory14 extends MyRemoteViewsFactory13 {

    public static List<Timeaxisentity.InfoBean> mList;

    public MyRemoteViewsFactory14(Context context) {
        super(context);
    }

    @Override
    protected List<?> load() {
        return mList = fill(mList);
    }
}
