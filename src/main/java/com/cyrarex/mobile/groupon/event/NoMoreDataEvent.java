package com.cyrarex.mobile.groupon.event;

/**
 * Otto事件，没有更多数据的情况下
 */
public class NoMoreDataEvent {
}
