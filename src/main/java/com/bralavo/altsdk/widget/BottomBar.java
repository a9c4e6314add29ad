/*
 * Builds a horizontal bar of equal-width text tabs from the parallel TITLES and MARKS arrays, all
 * gray at first. A tap, or a call to setSelect, recolours every tab so only the chosen one is
 * blue. It then passes that tab's position and mark to the listener. No tab is selected until one
 * of these happens.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavo.altsdk.tools.UiUtils;

import loan.kmmob.com.altsdk.R;

/**
 * The main screen's tab bar: "借款" (position 0, mark "loan") and "我的" (position 1, mark "user").
 * The selected tab is shown in blue, the other in gray.
 */
public class BottomBar extends LinearLayout {

    /**
     * TITLES and MARKS are parallel: index i in both describes tab i, so they must keep the same
     * length and order.
     */
    static final String[] TITLES = {"借款", "我的"};
    static final String[] MARKS = {"loan", "user"};

    /**
     * Sized from TITLES and filled in init, so setSelect can index it by position.
     */
    TextView[] tabs = new TextView[TITLES.length];
    BottomBarClick bottomBarClick;

    public interface BottomBarClick {
        void click(int position, String mark);
    }

    /**
     * Only the two-argument constructor is defined, the one layout inflation calls.
     */
    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int pad = UiUtils.dip2px(context, 12);
        for (int i = 0; i < TITLES.length; i++) {
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setTextColor(ContextCompat.getColor(context, R.color.mygray));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelect(position);
                }
            });
            // Width 0 with weight 1 splits the bar evenly; with two tabs, each takes half.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            addView(tab, params);
            tabs[i] = tab;
        }
    }

    public void setBottomBarClick(BottomBarClick bottomBarClick) {
        this.bottomBarClick = bottomBarClick;
    }

    /**
     * Highlights the tab at position and reports it to the listener.
     */
    public void setSelect(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Every tab is repainted each time, so the previously selected tab turns gray without
            // being tracked.
            int color = i == position ? R.color.myblue : R.color.mygray;
            tabs[i].setTextColor(ContextCompat.getColor(getContext(), color));
        }
        if (bottomBarClick != null) {
            // position must be 0 or 1 to index MARKS. The listener fires on every setSelect call,
            // including ones made from code rather than taps.
            bottomBarClick.click(position, MARKS[position]);
        }
    }
}
