/*
 * Gives each widget list bound to this service a new MyRemoteViewsFactory15 built on the
 * application context.
 */
package com.galrarel.plancat.view.sonview.my.widget.list;

import android.content.Intent;

public class MyRemoteViewsService15 extends MyRemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyRemoteViewsFactory15(getApplicationContext());
    }
}
