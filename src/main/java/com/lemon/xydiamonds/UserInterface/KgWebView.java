/*
 * Shows a web page whose address comes from the starting intent's url extra, in a window marked
 * secure, under an optional toolbar with an up arrow and no title. JavaScript, DOM storage,
 * plugins and built-in zoom are turned on before loading. The Callback client keeps links the page
 * follows inside this WebView and hides the progress bar when a page finishes.
 */
package com.lemon.xydiamonds.UserInterface;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lemon.xydiamonds.R;

public class KgWebView extends AppCompatActivity {

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private WebSettings webSettings;

    WebView webView;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Block screenshots and screen recording of this screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        toolbar = findViewById(R.id.toolbar);

        // The layout may lack a toolbar; getSupportActionBar is non-null only after
        // setSupportActionBar, so the action bar calls stay inside this check.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        }

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.webViewProgressBar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBuiltInZoomControls(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // The intent that starts this activity must carry the url extra.
        webView.loadUrl(getIntent().getStringExtra("url"));

        webView.setWebViewClient(new Callback());
    }

    private class Callback extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Loading the url in the same view and returning true keeps navigation here instead of
         * handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
