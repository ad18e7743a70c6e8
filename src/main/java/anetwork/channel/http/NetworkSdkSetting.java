/*
 * Keeps the first non-null Context passed to init, preferring its application context, and starts
 * NetworkStatusHelper with it; later calls do nothing.
 */
package anetwork.channel.http;

import android.content.Context;

/**
 * 网络库的全局设置：应用的 Context，初始化时记下。
 */
public class NetworkSdkSetting {

    public static Context context;

    public static synchronized void init(Context ctx) {
        if (ctx != null && context == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            NetworkStatusHelper.startListener(context);
        }
    }
}
