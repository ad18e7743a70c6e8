/*
 * Process-wide mutable holders for the current activity info and an id, with no synchronization.
 */
package com.taobao.android.interactive.shortvideo;

import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;

public class ShortVideoGlobal {
    public static ShortVideoActivityInfo mActivityInfo;
    public static long mId;
}
