package com.galrarel.plancat.view.sonview.my.widget.list;

import android.content.Intent;
import android.widget.RemoteViewsService;

// List service of the focus widgets (22, 24); 11…16 extend it with their own factory
public class MyRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyRemoteViewsFactory(getApplicationContext());
    }
}
