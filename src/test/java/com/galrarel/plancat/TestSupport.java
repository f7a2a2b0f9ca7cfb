package com.galrarel.plancat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.RemoteViews;

import com.galrarel.plancat.api.ApiRetrofit;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.main.activity.Yunminselecor;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** Shared by the tests: the server stand-in, waiting on the main looper, a stored login. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the server stand-in (one per JVM), points BASE_SERVER_URL at it and drops the app's singletons built for an earlier address. */
    public static AppServer server() {
        AppServer server = AppServer.start();
        SharedUtil.putString("BASE_SERVER_URL", server.url());
        reset(ApiRetrofit.class, "mApiRetrofit");
        reset(Yunminselecor.class, "yunminselecor");
        return server;
    }

    /** Drops static state one test would hand to the next: EventBus registrations and the app's singletons. */
    public static void fresh() {
        AppServer.start(); // its trust store must be set before the JVM's first HTTPS connection
        reset(EventBus.class, "defaultInstance");
        reset(ApiRetrofit.class, "mApiRetrofit");
        reset(Yunminselecor.class, "yunminselecor");
    }

    public static Object get(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void reset(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive on worker threads). */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts behind the login: a stored user token and the account's phone, which keys every saved list. */
    public static void login(String phone) {
        SharedUtil.putString("userID", "token-" + phone);
        SharedUtil.putString("phonenumbers", phone);
    }

    /** Robolectric keeps no views for updateAppWidget(ComponentName, …), which both providers use: hand it on to the ids. */
    @Implements(AppWidgetManager.class)
    public static class WidgetManagerShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }
}
