/*
 * Logs an mtop byte payload as UTF-8 text on an AsyncTask background thread, after rejecting null
 * or empty input. Each method hands the call to $ipChange when that hook is non-null.
 */
package com.taobao.wireless.trade.mcart.sdk.utils;

import android.os.AsyncTask;

import com.android.alibaba.ip.runtime.IpChange;

public class LogUtils {
    public static transient volatile IpChange $ipChange;

    public static void logMtop(final byte[] bArr) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logMtop.([B)V", new Object[]{bArr});
        } else if (bArr == null || bArr.length <= 0) {
            CartLogProfiler.e("LogUtils", "logMtop is null");
        } else {
            new AsyncTask() {
                public static transient volatile IpChange $ipChange;

                @Override
                public Object doInBackground(Object[] objArr) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        return ipChange2.ipc$dispatch("doInBackground.([Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, objArr});
                    }
                    try {
                        // The anonymous task reads the final bArr later. Decoding errors are
                        // caught and printed, and the task returns null either way.
                        CartLogProfiler.e("LogUtils", "logMtop", "\n" + new String(bArr, "utf-8"));
                        return null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }.execute();
        }
    }
}
