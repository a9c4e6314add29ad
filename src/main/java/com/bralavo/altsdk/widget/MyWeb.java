/*
 * A LinearLayout that hosts one full-size MyWebView and configures it: JavaScript and DOM storage
 * on, zoom and long presses off, and remote debugging on for debuggable builds. Navigation is
 * intercepted. A link containing the app-scheme mobile marker is not loaded; its query is
 * URL-encoded and passed to OnPage.getMobileResultUrl. Every other link is loaded in the same
 * view. Page-finished and resource-load events go to the OnPage listener from setOnPage, which may
 * be null. Callers add JavaScript bridges through setJsBack and must call destroy when they are
 * done.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyWeb extends LinearLayout {
    Context context;
    public MyWebView webView;

    public interface OnPage {
        void onPageFinish(WebView view);

        void onLoadResource(WebView webView, String url);

        void getMobileResultUrl(String url);
    }

    OnPage onPage;

    public void setOnPage(OnPage op) {
        onPage = op;
    }

    public MyWeb(Context context) {
        super(context);
        initWeb(context);
    }

    public MyWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWeb(context);
    }

    public MyWeb(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWeb(context);
    }

    void initWeb(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT for both sides; with weight 1 the web view fills the whole layout.
        LayoutParams ls = new LayoutParams(-1, -1);
        ls.weight=1;
        webView=new MyWebView(context );
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("appscheme://app.host.example/mobile?")) {
                    // Takes everything after the first question mark. For a marker URL ending in
                    // ?a=1&b=2, the listener receives a%3D1%26b%3D2.
                    String query = url.substring(url.indexOf("?") + 1, url.length());
                    // UTF-8 is a charset every Java platform must support, so the empty catch
                    // below is not reached in practice.
                    try {
                        if (onPage != null) onPage.getMobileResultUrl(URLEncoder.encode(query, "utf-8"));
                    } catch (UnsupportedEncodingException e) {

                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from handling the URL itself, so every
                // navigation goes through the branches above.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onPage != null) {
                    onPage.onPageFinish(view);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (onPage != null) {
                    onPage.onLoadResource(view, url);
                }
            }
        });
        setDefault();
        webView.setLongClickable(false);
        // The debugging switch is static and covers every WebView in the process; it needs API 19
        // or newer.
        if (Build.VERSION.SDK_INT >= 19 && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            MyWebView.setWebContentsDebuggingEnabled(true);
        }
        // Consuming the long click, together with setLongClickable(false), stops default
        // long-press handling such as text selection.
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        addView(webView, ls);
    }

    private void setDefault() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
         webSettings.setLoadWithOverviewMode(true);
        // This second call overrides the SINGLE_COLUMN set above, so NARROW_COLUMNS is the layout
        // in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout sr) {
        webView.setSwipeRefreshLayout(sr);
    }

    /**
     * Exposes src to page JavaScript under the global name key; the binding takes effect from the
     * next page load.
     */
    public void setJsBack(Object src, String key) {
        webView.addJavascriptInterface(src, key);
    }

    public void destroy() {
        webView.destroy();
    }

}
