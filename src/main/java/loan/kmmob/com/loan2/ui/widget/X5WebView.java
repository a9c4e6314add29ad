/*
 * Configures the web view once in each constructor and sends its events to an optional OnPage
 * listener set later. Page finishes, resource loads and downloads are forwarded only when a
 * listener is set. The result address is caught in shouldOverrideUrlLoading before any load.
 */
package loan.kmmob.com.loan2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The app's web view on Tencent's X5 engine, with JavaScript on. Links load in place, except the
 * operator page's result address (appscheme://app.host.example/mobile?...), whose query is
 * URL-encoded and handed to OnPage.getMobileResultUrl instead of being loaded. Downloads go to
 * OnPage.startDownload.
 */
public class X5WebView extends WebView {

    static final String MOBILE_RESULT = "appscheme://app.host.example/mobile?";

    public interface OnPage {
        void onPageFinish(WebView view);

        void onLoadResource(WebView view, String url);

        void getMobileResultUrl(String result);

        void startDownload(String url);
    }

    OnPage onPage;

    public void setOnPage(OnPage onPage) {
        this.onPage = onPage;
    }

    public X5WebView(Context context) {
        super(context);
        initWeb();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWeb();
    }

    void initWeb() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is on as well as JavaScript, so pages that keep data in localStorage work.
        settings.setDomStorageEnabled(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A substring test, so the result address is caught wherever it appears in the
                // URL.
                if (url.contains(MOBILE_RESULT)) {
                    String result = url.substring(url.indexOf("?") + 1);
                    try {
                        onPage.getMobileResultUrl(URLEncoder.encode(result, "utf-8"));
                    } catch (UnsupportedEncodingException e) {

                    }
                } else {
                    // Other links load in this same view, and returning true below keeps the
                    // engine from also handling them.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onPage != null) {
                    onPage.onPageFinish(view);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (onPage != null) {
                    onPage.onLoadResource(view, url);
                }
            }
        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (onPage != null) {
                    // Only the URL is passed on; user agent, content disposition, MIME type and
                    // length are dropped. With no listener set, nothing happens.
                    onPage.startDownload(url);
                }
            }
        });
    }
}
