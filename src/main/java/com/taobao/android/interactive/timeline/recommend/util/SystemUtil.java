/*
 * Decides whether the video timeline falls back to a single video, which happens below API level
 * 18 or on large-screen devices.
 */
package com.taobao.android.interactive.timeline.recommend.util;

import android.content.res.Configuration;
import android.os.Build;

import com.taobao.android.interactive_sdk.utils.Globals;

public class SystemUtil {

    public static boolean isDowngradeToSingleVideo(){

        //针对平板和api18以下系统做的优化
        if(Build.VERSION.SDK_INT < 18) {
            return true;
        }

        if(isTabletDevices()){
            return true;
        }

        return false;
    }


    /**
     *  判断平板设备
     */
    public static boolean isTabletDevices() {
        // The mask keeps only the size bits, so LARGE and XLARGE layouts both count as tablets.
        return (Globals.getApplication().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }





}
