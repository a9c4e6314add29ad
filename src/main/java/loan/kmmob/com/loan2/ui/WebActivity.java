/*
 * Displays a web page in an X5WebView, taking the page address and top-bar title from the intent
 * extras "url" and "title". The top bar's back action closes the screen. Download requests from
 * the page go to the system as an ACTION_VIEW intent. The web view is destroyed in onDestroy.
 */
package loan.kmmob.com.loan2.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bralavo.altsdk.widget.TopBar;
import com.tencent.smtt.sdk.WebView;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.module.BaseActivity;
import loan.kmmob.com.loan2.ui.widget.X5WebView;

public class WebActivity extends BaseActivity {
    X5WebView webView;
    TopBar tb;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        Intent intent= getIntent();
        // Both extras are read without a check or default, and the values go straight to the top
        // bar and loadUrl.
        String url=intent.getStringExtra("url");
        String title=intent.getStringExtra("title");

        tb = findViewById(R.id.tb);
        webView = findViewById(R.id.mywb);
        tb.setTitle(title);
        tb.setTopBarLisener(new TopBar.TopBarLisener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void more() {

            }
        });
        // Only startDownload does anything; the other page callbacks are left empty.
        webView.setOnPage(new X5WebView.OnPage() {
            @Override
            public void onPageFinish(WebView webView) {

            }

            @Override
            public void onLoadResource(WebView webView, String s) {

            }

            @Override
            public void getMobileResultUrl(String s) {

            }

            @Override
            public void startDownload(String url) {
                // Hands the URL to whichever app handles ACTION_VIEW. If no app matches,
                // startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(url );
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.loadUrl(url);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view's resources once the activity itself has been torn down.
        webView.destroy();
    }
}
