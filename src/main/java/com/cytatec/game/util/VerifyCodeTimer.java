/*
 * Drives a countdown on a text view used as a "send code" button: it is disabled and greyed while
 * each tick shows the seconds left, then re-enabled with its idle text and color.
 */
package com.cytatec.game.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class VerifyCodeTimer extends CountDownTimer {
    private TextView textView;
    private String idleText = "获取验证码";
    private int idleColor =  0xFFFF6B37;
    private int countdownColor = 0xFFC9C9C9;
    private static final int COUNTDOWN_MILLIS = 60050;

    public VerifyCodeTimer(TextView textView) {
        // Ticks arrive once per second. The first one reports about 60050 ms, which integer
        // division turns into 60.
        super(COUNTDOWN_MILLIS, 1000);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setTextColor(countdownColor);
        textView.setEnabled(false);
        int sec = (int) millisUntilFinished / 1000;
        textView.setText(sec + "S后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setTextColor(idleColor);
        textView.setText(idleText);
        textView.setEnabled(true);
        // cancel() lets outside callers such as AccountPresenter use onFinish to end a countdown
        // early.
        cancel();
    }
}
