/*
 * Reports whether a Context is an Activity that is finishing. When the $ipChange hook is non-null,
 * the call is handed to it instead.
 */
package com.taobao.wireless.trade.mcart.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * UI层Context的一些常用方法
 */
public class ContextUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * 判断Activity是否正在finishing状态
     */
    public static boolean isActivityFinishing(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isActivityFinishing.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
        // A null Context gives false. So does any Context that is not an Activity, such as an
        // application context.
        return context != null && (context instanceof Activity) && ((Activity) context).isFinishing();
    }
}
