/*
 * Draws a water-level gauge: a filled disc, two mirrored cosine waves closed against the lower arc
 * of the circle, two concentric rings, a horizontal center line and two centered text lines.
 * onMeasure fixes all sizes and rectF, and it must run before NextFrameAction reads them. The
 * animation is a loop: each onDraw posts NextFrameAction 50 ms later. That action rebuilds both
 * wave paths with a larger shift and calls postInvalidate, which triggers the next onDraw, giving
 * about 20 frames per second. Colors, ring widths, texts and text sizes come from the CycleWave
 * styleable attributes.
 */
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
    Paint outerRingPaint, innerRingPaint, wavePaint, waveBgPaint, mainTextPaint, tipTextPaint;
    Paint paintLine;
    Path wavePath, counterWavePath;
    RectF rectF;
    int height, width;
    Context context;
    int waveRange, waveAmplitude;
    int waveShift = 0;
    /**
     * oneS and twoS are the outer and inner ring stroke widths; their sum, ringsWidth, insets the
     * wave area from the edge.
     */
    int oneS, twoS, ringsWidth;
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
        outerRingPaint = new Paint();
        innerRingPaint = new Paint();
        wavePaint = new Paint();
        waveBgPaint = new Paint();
        mainTextPaint = new Paint();
        tipTextPaint = new Paint();
        paintLine = new Paint();

        mainTx = ta.getString(R.styleable.CycleWave_mainText);
        tipTx = ta.getString(R.styleable.CycleWave_tipText);
        oneS = ta.getDimensionPixelSize(R.styleable.CycleWave_oneS, 10);
        twoS = ta.getDimensionPixelSize(R.styleable.CycleWave_twoS, 10);

        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setColor(ta.getColor(R.styleable.CycleWave_oneColor, Color.GRAY));
        outerRingPaint.setStrokeWidth(oneS);

        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setStrokeWidth(twoS);
        innerRingPaint.setColor(ta.getColor(R.styleable.CycleWave_twoColor, Color.RED));

        wavePaint.setAntiAlias(true);
        wavePaint.setColor(ta.getColor(R.styleable.CycleWave_waveColor, 0x99ff0000));

        waveBgPaint.setAntiAlias(true);
        waveBgPaint.setColor(ta.getColor(R.styleable.CycleWave_waveBg, 0x99ff0000));

        mainTextPaint.setColor(Color.WHITE);
        mainTextPaint.setAntiAlias(true);
        mainTextPaint.setTextSize(ta.getDimensionPixelSize(R.styleable.CycleWave_mainSize, 10));
        mainTextPaint.setTextAlign(Paint.Align.CENTER);

        tipTextPaint.setColor(Color.WHITE);
        tipTextPaint.setAntiAlias(true);
        tipTextPaint.setTextSize(ta.getDimensionPixelSize(R.styleable.CycleWave_tipSize, 10));
        tipTextPaint.setTextAlign(Paint.Align.CENTER);

        paintLine.setColor(Color.WHITE);
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(2);
        ta.recycle();

        wavePath = new Path();
        counterWavePath = new Path();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Any mode but EXACTLY, AT_MOST included, ignores the spec size and uses 200 dp instead.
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
        // mainR is the shorter side, and the circles are centered at (mainR/2, mainR/2), so in a
        // wide view they sit at the left.
        mainR = width > height ? height : width;
        ringsWidth = oneS + twoS;
        rectF = new RectF(ringsWidth, ringsWidth, width - ringsWidth, height - ringsWidth);
        waveAmplitude = 10;
        // Example: a height of 600 puts the resting wave line at y = 430, with the peaks between
        // 420 and 440.
        highLevel = (int) (0.7 * height + waveAmplitude);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int radius = mainR / 2;
        // With mainR 600 and both strokes 10, the disc radius is 300 - 20 + 1 = 281, tucked 1 px
        // under the inner ring.
        canvas.drawCircle(radius, radius, radius - ringsWidth + 1, waveBgPaint);
        canvas.drawPath(wavePath, wavePaint);
        canvas.drawPath(counterWavePath, wavePaint);
        // Strokes are centered on their radius, so these values put the two rings side by side at
        // the edge: with mainR 600 and strokes of 10, the inner ring covers 280 to 290 and the
        // outer ring 290 to 300.
        canvas.drawCircle(radius, radius, (mainR - twoS) / 2 - oneS, innerRingPaint);
        canvas.drawCircle(radius, radius, (mainR - oneS) / 2, outerRingPaint);

        canvas.drawLine(ringsWidth * 2, radius, width - ringsWidth * 2, radius, paintLine);
        Paint.FontMetricsInt mainMetrics = mainTextPaint.getFontMetricsInt();
        // FontMetrics top is negative, so the main text sits above the center line, and the tip
        // text, offset by minus twice top, sits below it.
        if (mainTx != null) canvas.drawText(mainTx, radius, radius + mainMetrics.top, mainTextPaint);

        Paint.FontMetricsInt tipMetrics = tipTextPaint.getFontMetricsInt();
        if (tipTx != null) canvas.drawText(tipTx, radius, radius - tipMetrics.top * 2, tipTextPaint);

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
            wavePath.reset();
            counterWavePath.reset();
            // addArc starts each contour at 40 degrees and sweeps 100 degrees clockwise across the
            // bottom of the circle. The lines then run left to right, and close() joins back to
            // the arc start, so the filled shape is the bowl below the wave.
            wavePath.addArc(rectF, 40, 100);
            counterWavePath.addArc(rectF, 40, 100);
            // With width 600 and ringsWidth 20, waveWidth is 580, so the shift returns to 0 after
            // 29 frames.
            waveShift += 20;
            int waveWidth = width - ringsWidth;
            if (waveShift >= waveWidth) waveShift = 0;
            for (int i = ringsWidth + 15; i < width - ringsWidth - 15; i++) {
                // The phase advances 2π for every waveWidth pixels of x, one full period across
                // the view. The counter wave flips the sign, so the two waves mirror each other
                // around highLevel.
                wavePath.lineTo(i, (float) (highLevel + waveAmplitude * Math.cos((float) (i * 2 + waveShift) / waveWidth * Math.PI)));
                counterWavePath.lineTo(i, (float) (highLevel - waveAmplitude * Math.cos((float) (i * 2 + waveShift) / waveWidth * Math.PI)));
            }
            wavePath.close();
            counterWavePath.close();
            CycleWave.this.postInvalidate();
        }
    }

}
