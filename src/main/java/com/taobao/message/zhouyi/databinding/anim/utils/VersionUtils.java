/*
 * Reports whether the device's API level is at least Jelly Bean, by comparing
 * Build.VERSION.SDK_INT with that version code.
 */
package com.taobao.message.zhouyi.databinding.anim.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(4)
public class VersionUtils {

    public static boolean hasJellyBean() {
        final boolean mJellyBean;
        @SuppressLint("ObsoleteSdkInt")
        int apiLevel = Build.VERSION.SDK_INT;
        mJellyBean = apiLevel >= Build.VERSION_CODES.JELLY_BEAN;
        return mJellyBean;
    }

}
