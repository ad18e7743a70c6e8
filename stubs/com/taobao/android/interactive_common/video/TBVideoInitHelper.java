/* Stand-in for the video module's start of the video feed SDK (outside SDK; a player engine): the player is a
 * stand-in that needs no start, so neither call has anything to do. */
package com.taobao.android.interactive_common.video;

import android.content.Context;

import com.taobao.contentbase.ValueSpace;

public class TBVideoInitHelper {

    public static void ensureVideoSDKInitialized(Context context) {
    }

    public static void initAdapterConfig(ValueSpace valueSpace) {
    }
}
