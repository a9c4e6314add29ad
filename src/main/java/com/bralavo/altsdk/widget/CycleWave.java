package com.bralavo.altsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bralavo.altsdk.tools.UiUtils;
import com.bralavo.altsdk.until.Config;

import loan.kmmob.com.altsdk.R;

public class CycleWave extends View {
    Paint paint, paint2, paint3, paint4, paint5, paint6;
    Paint paintLine;
    Path path, path1;
    RectF rectF;
    int height, width;
    Context context;
    int waveRange, waveAmplitude;
    int w = 0;
    int oneS, twoS, tmp;
    int highLevel;
    int mainR;
    String mainTx;
    String tipTx;
    double startTime;
    NextFrameAction nextFrameAction;
    onCenterClick centerClickListener;

    public interface onCenterClick {
        public void onClick();
    }

    public CycleWave(Context context) {
        super(context);
        initView(context, null);
    }

    public CycleWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CycleWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CycleWave);
        nextFrameAction = new NextFrameAction();
        waveRange = width;
        paint = new Paint();
        paint2 = new Paint();
        paint3 = new Paint();
        paint4 = new Paint();
        paint5 = new Paint();
        paint6 = new Paint();
        paintLine = new Paint();

        mainTx = ta.getString(R.styleable.CycleWave_mainText);
        tipTx = ta.getString(R.styleable.CycleWave_tipText);
        oneS = ta.getDimensionPixelSize(R.styleable.CycleWave_oneS, 10);
        twoS = ta.getDimensionPixelSize(R.styleable.CycleWave_twoS, 10);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ta.getColor(R.styleable.CycleWave_oneColor, Color.GRAY));
        paint.setStrokeWidth(oneS);

        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(twoS);
        paint2.setColor(ta.getColor(R.styleable.CycleWave_twoColor, Color.RED));

        paint3.setAntiAlias(true);
        paint3.setColor(ta.getColor(R.styleable.CycleWave_waveColor, 0x99ff0000));

        paint4.setAntiAlias(true);
        paint4.setColor(ta.getColor(R.styleable.CycleWave_waveBg, 0x99ff0000));

        paint5.setColor(Color.WHITE);
        paint5.setAntiAlias(true);
        paint5.setTextSize(ta.getDimensionPixelSize(R.styleable.CycleWave_mainSize, 10));
        paint5.setTextAlign(Paint.Align.CENTER);

        paint6.setColor(Color.WHITE);
        paint6.setAntiAlias(true);
        paint6.setTextSize(ta.getDimensionPixelSize(R.styleable.CycleWave_tipSize, 10));
        paint6.setTextAlign(Paint.Align.CENTER);

        paintLine.setColor(Color.WHITE);
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(2);
        ta.recycle();

        path = new Path();
        path1 = new Path();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            width = UiUtils.dip2px(context, 200);
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = UiUtils.dip2px(context, 200);
        }
        mainR = width > height ? height : width;
        tmp = oneS + twoS;
        rectF = new RectF(tmp, tmp, width - tmp, height - tmp);
        waveAmplitude = 10;
        highLevel = (int) (0.7 * height + waveAmplitude);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int r2 = mainR / 2;
        canvas.drawCircle(r2, r2, r2 - tmp + 1, paint4);
        canvas.drawPath(path, paint3);
        canvas.drawPath(path1, paint3);
        canvas.drawCircle(r2, r2, (mainR - twoS) / 2 - oneS, paint2);
        canvas.drawCircle(r2, r2, (mainR - oneS) / 2, paint);

        canvas.drawLine(tmp * 2, r2, width - tmp * 2, r2, paintLine);
        Paint.FontMetricsInt fm = paint5.getFontMetricsInt();
        if (mainTx != null) canvas.drawText(mainTx, r2, r2 + fm.top, paint5);

        Paint.FontMetricsInt fm2 = paint6.getFontMetricsInt();
        if (tipTx != null) canvas.drawText(tipTx, r2, r2 - fm2.top * 2, paint6);

        postDelayed(nextFrameAction, 50);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (centerClickListener != null) {
            centerClickListener.onClick();
        }
        if (Config.isDebug) {
            Log.v("cyclewave", x + "," + y);
        }
        return super.onTouchEvent(event);
    }

    public void setOnCenterClick(onCenterClick cc) {
        centerClickListener = cc;
    }

    public void setmainText(String str) {
        mainTx = str;
    }

    public void settipText(String str) {
        tipTx = str;
    }

    protected class NextFrameAction implements Runnable {
        @Override
        public void run() {
            path.reset();
            path1.reset();
            path.addArc(rectF, 40, 100);
            path1.addArc(rectF, 40, 100);
            w += 20;
            int wdt = width - tmp;
            if (w >= wdt) w = 0;
            for (int i = tmp + 15; i < width - tmp - 15; i++) {
                path.lineTo(i, (float) (highLevel + waveAmplitude * Math.cos((float) (i * 2 + w) / wdt * Math.PI)));
                path1.lineTo(i, (float) (highLevel - waveAmplitude * Math.cos((float) (i * 2 + w) / wdt * Math.PI)));
            }
            path.close();
            path1.close();
            CycleWave.this.postInvalidate();
        }
    }

}
