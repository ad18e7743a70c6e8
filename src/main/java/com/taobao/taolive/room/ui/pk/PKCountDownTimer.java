/*
 * Countdown timer that passes every tick and the final finish to an optional PKCountDownListener,
 * so callers need not subclass CountDownTimer.
 */
package com.taobao.taolive.room.ui.pk;

import android.os.CountDownTimer;

public class PKCountDownTimer extends CountDownTimer {
    private PKCountDownListener pkCountDownListener;
    /**
     * Both arguments are in milliseconds, as CountDownTimer takes them.
     */
    public PKCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(pkCountDownListener != null){
            pkCountDownListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if(pkCountDownListener != null){
            pkCountDownListener.onFinish();
        }
    }

    /**
     * The listener can be set or replaced at any time; while it is null, ticks and finish are
     * dropped.
     */
    public void setPKCountDownListener(PKCountDownListener pkCountDownListener){
        this.pkCountDownListener = pkCountDownListener;
    }
}
