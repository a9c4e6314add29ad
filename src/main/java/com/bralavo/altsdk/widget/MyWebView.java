/*
 * Links a WebView to its SwipeRefreshLayout by turning the refresh gesture on or off from scroll
 * changes. At the top of the page, a pull refreshes; further down, it scrolls the page.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView inside a SwipeRefreshLayout: pull to refresh is enabled only while the page is
 * scrolled to its top, so scrolling the page up does not trigger a refresh.
 */
public class MyWebView extends WebView {

    SwipeRefreshLayout swipeRefreshLayout;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout sr) {
        swipeRefreshLayout = sr;
        // Sets the state right away, so it is correct before the first scroll event arrives.
        swipeRefreshLayout.setEnabled(getScrollY() == 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (swipeRefreshLayout != null) {
            // t is the new vertical scroll offset, and 0 is the top of the page.
            swipeRefreshLayout.setEnabled(t == 0);
        }
    }
}
