/*
 * A TextView that blocks a repeat press for a countdown. startCountdown saves the current text and
 * colours, disables the view and runs tick. tick shows the seconds left and reposts itself every
 * second on the main thread. When it reaches 0 it calls resetCountdown, which cancels pending
 * ticks, restores the saved text and colours, and enables the view.
 */
package com.melmedor.study.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melmedor.study.R;

/**
 * 获取验证码按钮：开始倒计时后按秒显示剩余时间并且不可点击，结束或重置后恢复原来的文字
 */
public class CountdownTimerView extends TextView {

    /** 再次获取验证码前等待的秒数 */
    private static final int COUNTDOWN_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private boolean counting;
    /** The label and colours shown before the countdown, restored when it ends. */
    private CharSequence idleText;
    private ColorStateList idleColors;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With 60 seconds, the label shows 60 down to 1. The 61st run finds 0 and resets,
            // about 60 seconds after the start.
            if (secondsLeft <= 0) {
                resetCountdown();
                return;
            }
            setText(getContext().getString(R.string.view_countdown_seconds, secondsLeft));
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownTimerView(Context context) {
        super(context);
    }

    public CountdownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountdown() {
        // Only the first start saves the idle state. Otherwise a restart while counting would save
        // the countdown text as the label to restore.
        if (!counting) {
            idleText = getText();
            idleColors = getTextColors();
            counting = true;
        }
        // Removing pending ticks first stops a restart from running two chains of ticks at once.
        handler.removeCallbacks(tick);
        setEnabled(false);
        secondsLeft = COUNTDOWN_SECONDS;
        tick.run();
    }

    public void resetCountdown() {
        handler.removeCallbacks(tick);
        // Text and colours are restored only after a countdown, so a reset before any start does
        // not set a null text.
        if (counting) {
            counting = false;
            setText(idleText);
            setTextColor(idleColors);
        }
        // The view is enabled whether or not a countdown was running.
        setEnabled(true);
    }
}
