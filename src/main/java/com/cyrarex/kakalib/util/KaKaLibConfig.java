/*
 * Holds static switches for the scan library, plus a one-time init that ties log printing to
 * whether the app is debuggable.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;

/**
 * 扫码库的开关
 */
public class KaKaLibConfig {

    /** 打开扫码页时是否播放开场动画 */
    public static boolean needInitAnim = true;
    /** 请求时用系统进度框而不是库里的加载框 */
    public static boolean useSystemProgressDialog = false;
    /** 默认打开前置摄像头 */
    public static boolean useFrontCameraDefault = false;

    private static boolean inited = false;

    /** 第一次打开扫码页时初始化：日志开关跟随应用是否可调试 */
    public static synchronized void sdkGlobalInit(Context context) {
        // Only the first call counts, so later calls can't change the log switch again.
        if (inited) {
            return;
        }
        inited = true;
        KakaLibLog.isPrintLog = (context.getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
