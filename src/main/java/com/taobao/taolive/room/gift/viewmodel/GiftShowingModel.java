package com.taobao.taolive.room.gift.viewmodel;

/**
 * A gift being shown on the room: who sent it, which gift and the combo count. It stays on screen for
 * SHOW_SECONDS timer ticks; a new combo of the same sender and gift restarts that time.
 */
public class GiftShowingModel {

    private static final int SHOW_SECONDS = 3;

    public long msgId;

    public long senderId;

    public String nick;

    public String headUrl;

    public String taskId;

    public int combo;

    public GiftViewModel gift;

    private int mCurrentSec = SHOW_SECONDS;

    public int getCurrentSec() {
        return mCurrentSec;
    }

    public void setCountDownSec(int seconds) {
        mCurrentSec = seconds;
    }

    public void countDownReduce() {
        mCurrentSec--;
    }
}
