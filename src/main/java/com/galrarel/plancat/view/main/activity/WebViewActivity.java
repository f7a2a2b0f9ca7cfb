/*
 * Opens a page inside the app with JavaScript enabled. Its close button finishes the activity.
 */
package com.galrarel.plancat.view.main.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galrarel.plancat.R;

/**
 * 网页：标题为"title"，加载"url"。
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTransparentStatusBar();
        findViewById(R.id.imgclose).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
