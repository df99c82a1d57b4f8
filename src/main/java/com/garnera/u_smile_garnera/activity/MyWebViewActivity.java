/*
 * Loads the "url" extra with JavaScript enabled; a plain WebViewClient keeps every followed link
 * inside this WebView rather than handing it to another app.
 */
package com.garnera.u_smile_garnera.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;

/**
 * Shows a web page: extra "title" in the title bar, extra "url" in the WebView; links open in the
 * same view.
 */
public class MyWebViewActivity extends HttpSupportBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
