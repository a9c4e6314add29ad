/*
 * Builds its children in code: a white back label pinned to the left and a centred single-line
 * title, on the blue theme background. Taps on the back label go to TopBarLisener.back. The title
 * is read from android:text in the XML at construction time, and setTitle replaces it later.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavo.altsdk.tools.UiUtils;

import loan.kmmob.com.altsdk.R;

/**
 * Title bar of the screens: a back button on the left and the title in the middle. The title is
 * android:text in the layout or setTitle.
 */
public class TopBar extends RelativeLayout {

    TextView tvBack;
    TextView tvTitle;
    TopBarLisener topBarLisener;

    public interface TopBarLisener {
        void back();

        void more();
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.myblue));
        // The 48dp minimum matches the back label's fixed 48dp height.
        setMinimumHeight(UiUtils.dip2px(context, 48));

        tvBack = new TextView(context);
        tvBack.setText("返回");
        tvBack.setTextColor(Color.WHITE);
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvBack.setGravity(Gravity.CENTER_VERTICAL);
        int pad = UiUtils.dip2px(context, 12);
        tvBack.setPadding(pad, 0, pad, 0);
        // The listener field is read on each tap, so a listener set after construction still
        // works; with none set, the tap does nothing.
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topBarLisener != null) {
                    topBarLisener.back();
                }
            }
        });
        // The fixed 48dp height gives a full-height touch area; the WRAP_CONTENT width fits the
        // text plus 12dp padding on each side.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, UiUtils.dip2px(context, 48));
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(tvBack, backParams);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The 220dp cap makes a long title end in an ellipsis instead of widening into the back
        // label's area.
        tvTitle.setMaxWidth(UiUtils.dip2px(context, 220));
        // Reads the standard android:text attribute from the XML tag, so layouts set the title
        // without a custom attribute. getText returns null when the attribute is absent, which
        // leaves the title empty.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvTitle.setText(ta.getText(0));
        // recycle returns the TypedArray to the system; it must not be used after this.
        ta.recycle();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred within the whole bar, not within the space to the right of the back label.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);
    }

    public void setTopBarLisener(TopBarLisener topBarLisener) {
        this.topBarLisener = topBarLisener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
