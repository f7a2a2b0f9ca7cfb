/*
 * Checks how Yunminselecor picks a host against the AppServer from TestSupport. A reachable host
 * must be reported through the listener and written to SharedUtil. When the stored host refuses
 * connections, the splash flow must still open MainActivity with the first backup URL saved.
 */
package com.galrarel.plancat.view.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galrarel.plancat.TestSupport;
import com.galrarel.plancat.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class YunminselecorTest {
    private AppServer server;

    @Before
    public void setUp() {
        TestSupport.fresh();
        server = TestSupport.server();
    }

    @Test
    public void storesTheFirstHostThatAnswersAndReportsIt() {
        // A one-element array lets the anonymous listener write a result that the lambda below can
        // poll, since captured locals must be effectively final.
        String[] outcome = {null};
        Yunminselecor.getInstance().getyuing(new Yunminselecor.OnClickListeners() {
            @Override
            public void onsuccess(String hosturl) {
                outcome[0] = "ok " + hosturl;
            }

            @Override
            public void onerror() {
                outcome[0] = "error";
            }
        });
        // Either callback may fire after getyuing returns, so the test idles the looper until one
        // of them has set the result.
        TestSupport.idleUntil(() -> outcome[0] != null);
        assertEquals("ok " + server.url(), outcome[0]);
        assertEquals(server.url(), SharedUtil.getString("BASE_SERVER_URL"));
        assertTrue(SharedUtil.getString("Yunmingentity").contains(server.url().substring("https://".length())));
    }

    @Test
    public void whenNoHostAnswersTheFirstBackupIsStoredAndSplashStillOpensMain() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int closed;
        // Binding port 0 makes the system choose a free loopback port. Closing the socket at once
        // leaves that port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, loopback)) {
            closed = socket.getLocalPort();
        }
        SharedUtil.putString("BASE_SERVER_URL", new URI("http", null, loopback.getHostAddress(), closed, "/", null, null).toString());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        splash.checkDangerousPermissions();
        // Runs main-looper tasks due within 200 ms before polling for the activity the splash
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://backup1.example", SharedUtil.getString("BASE_SERVER_URL"));
    }
}
