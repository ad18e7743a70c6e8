package com.taobao.taolive.room.swipe.listener;

import com.taobao.taolive.room.swipe.SmartSwipeWrapper;
import com.taobao.taolive.room.swipe.consumer.SwipeConsumer;

/**
 * Told when a swipe consumer of a wrapper has opened or closed in the given direction; subclasses
 * override what they need.
 */
public class SimpleSwipeListener {

    public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
    }

    public void onSwipeClosed(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
    }
}
