/*
 * A compound view, inflated from layout_yzm, shows a tappable prompt row and asks the registered
 * MyYzmClick callback whether to go ahead each time the row is tapped. When the callback returns
 * true, a 60-second countdown starts, showing the seconds left and blocking further taps. When the
 * countdown finishes, or when setStop is called, the prompt text comes back and the row accepts
 * taps again. The outer view and the inner TimeCount class share the timer and the two views.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import loan.kmmob.com.altsdk.R;

public class Yzm extends LinearLayout {

    TextView tvTip;
    LinearLayout llTip;

    TimeCount time;
    /**
     * The prompt text that onFinish and setStop put back.
     */
    String getCode = "获取验证码";

    MyYzmClick myYzmClick;

    public Yzm(Context context) {
        super(context);
        init(context,null);

    }

    public Yzm(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public Yzm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    void init(Context context,AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.layout_yzm,this);
        tvTip = findViewById(R.id.tv_tip);
        tvTip.setText(getCode);
        tvTip.setTextColor(Color.parseColor("#9a9a9a"));
        llTip= findViewById(R.id.ll_tip);

        // 60000 ms in total with a tick every 1000 ms. The timer is created once per view, and
        // every accepted tap restarts this same instance.
        time = new TimeCount(60000, 1000);
        llTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, or when it returns false, a tap does nothing.
                if(myYzmClick!=null) {
                    boolean mark =   myYzmClick.click();
                    if(mark) {
                        time.start();
                    }
                }
            }
        });

    }

    public void setMyYzmClick(MyYzmClick myYzmClick) {
        this.myYzmClick = myYzmClick;
    }
    public void setStop(){
        time.cancel();
        tvTip.setText(getCode);
        llTip.setClickable(true);
    }
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvTip.setText(getCode);
            llTip.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Clicks are turned off from the tick handler, so they stay off until onFinish or
            // setStop turns them back on.
            llTip.setClickable(false);
            // Integer division drops the fraction, so 59500 ms left shows as (59).
            tvTip.setText("(" + millisUntilFinished / 1000 + ")s后再获取");

        }
    }
    public interface MyYzmClick{
        public boolean click();
    }

}
