/*
 * Opens WebViewActivity with the url and title extras that the dialogs and the splash screen pass.
 * It checks that the title is shown and the URL was loaded with JavaScript on. It also checks that
 * the close cross finishes the activity.
 */
package com.galrarel.plancat.view.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Before
    public void setUp() {
        TestSupport.fresh();
    }

    @Test
    public void showsThePageUnderItsTitleAndClosesOnTheCross() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.privacyPolicy);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url).putExtra("title", "隐私政策");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        // Robolectric's WebView shadow records loads instead of fetching, so the loaded URL is
        // read back from it.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        page.findViewById(R.id.imgclose).performClick();
        assertTrue(page.isFinishing());
    }
}
