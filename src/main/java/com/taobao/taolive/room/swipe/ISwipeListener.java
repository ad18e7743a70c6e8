package com.taobao.taolive.room.swipe;

import com.taobao.taolive.room.swipe.consumer.SwipeConsumer;

/**
 * Told how a swipe goes: while it moves (the progress from 0 to 1, whether it is settling, the
 * direction, the drawer's left, top, width and height, and its visible width), and when its state
 * changes (the new state and the one before: 0 idle, 1 dragging, 2 settling to open, 4 settling to
 * close; so idle after 2 means it has opened, idle after 4 that it has closed).
 */
public interface ISwipeListener {

    void onSwipeProcess(SwipeConsumer consumer, float progress, boolean settling, int direction, int left, int top, int width, int height, int visibleWidth);

    void onSwipeStateChange(SwipeConsumer consumer, int state, int lastState, boolean opened);
}
