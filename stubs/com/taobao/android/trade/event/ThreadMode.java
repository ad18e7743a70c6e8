/* Stand-in for the trade event bus (outside SDK): where a subscriber wants its events delivered. */
package com.taobao.android.trade.event;

public enum ThreadMode {
    CurrentThread,
    MainThread,
    BackgroundThread
}
