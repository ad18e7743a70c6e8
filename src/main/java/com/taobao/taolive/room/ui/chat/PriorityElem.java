package com.taobao.taolive.room.ui.chat;

/**
 * An element of the top-message queue (LivePriorityQueue): a higher rank is shown first, and
 * elements of one type that merge only raise the queued one's count.
 */
public interface PriorityElem {
    int getRank();

    int getType();

    int getMsgCnt();

    void setMsgCnt(int cnt);

    boolean isMerge();
}
