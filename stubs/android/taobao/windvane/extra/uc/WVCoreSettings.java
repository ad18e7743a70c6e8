/* Stand-in for the web container's core settings (browser kernel, outside SDK): keeps the core
 * event callback. No UC core is ever loaded here, so the callback is never told the core is
 * prepared. */
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.CoreEventCallback;

public class WVCoreSettings {

    private static final WVCoreSettings sInstance = new WVCoreSettings();

    private volatile CoreEventCallback mCoreEventCallback;

    public static WVCoreSettings getInstance() {
        return sInstance;
    }

    public void setCoreEventCallback(CoreEventCallback callback) {
        mCoreEventCallback = callback;
    }

    public CoreEventCallback getCoreEventCallback() {
        return mCoreEventCallback;
    }
}
