// Stands in for the analytics SDK's set-up: the served package fails the JVM's bytecode verifier, so it cannot run in this host.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static boolean logEnabled;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.d("print", "UMConfigure>>>>-------统计初始化------>" + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
