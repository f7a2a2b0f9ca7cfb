/*
 * Same rows as its parent, but load fills and caches a separate static list, so this widget's data
 * is held apart from 11, 15 and 16.
 */
package com.galrarel.plancat.view.sonview.my.widget.list;

import android.content.Context;

import com.galrarel.plancat.entity.Fourdateentity;

import java.util.List;

public class MyRemoteViewsFactory12 extends MyRemoteViewsFactory11 {

    public static List<Fourdateentity.InfoBean> mList;

    public MyRemoteViewsFactory12(Context context) {
        super(context);
    }

    @Override
    protected List<?> load() {
        return mList = fill(mList);
    }
}
