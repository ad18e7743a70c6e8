package com.taobao.taolive.room.ui.pk;

/**
 * Told of a PK count-down's ticks and its end by PKCountDownTimer.
 */
public interface PKCountDownListener {

    void onTick(long millisUntilFinished);

    void onFinish();
}
