// Stands in for the app's crash handler: logs an uncaught crash and hands it on to the previous handler.
package com.zhihu.matisse;

import android.content.Context;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current == this) return;
        previous = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("print", "CrashHandler>>>>------crash in " + t.getName(), e);
        if (previous != null) previous.uncaughtException(t, e);
    }
}
