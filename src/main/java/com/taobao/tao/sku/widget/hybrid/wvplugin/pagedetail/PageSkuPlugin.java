/*
 * A WindVane JS-bridge plugin that delegates every action to a SkuExecutor. The executor is
 * created in initialize and dropped in onDestroy. Calls to execute before initialize or after
 * onDestroy find no executor and return false. The ipc$super and super$ helpers let an installed
 * $ipChange patch still reach the WVApiPlugin base implementations.
 */
package com.taobao.tao.sku.widget.hybrid.wvplugin.pagedetail;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class PageSkuPlugin extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;
    public static final String PLUGIN_NAME = "Page_Sku";
    /**
     * Null before initialize and after onDestroy; execute checks for this.
     */
    private SkuExecutor mSkuExecutor;

    public void initialize(Context context, IWVWebView iWVWebView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initialize.(Landroid/content/Context;Landroid/taobao/windvane/webview/IWVWebView;)V", new Object[]{this, context, iWVWebView});
            return;
        }
        // Base initialization runs first, then a fresh executor is created, so re-initializing
        // replaces any previous one.
        super.initialize(context, iWVWebView);
        this.mSkuExecutor = new SkuExecutor();
    }

    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callback})).booleanValue();
        }
        SkuExecutor skuExecutor = this.mSkuExecutor;
        // False means the executor is missing, the action name was unknown, or the handler threw;
        // the bridge then treats the call as not handled.
        if (skuExecutor == null || !skuExecutor.execute(action, params, callback)) {
            return false;
        } else {
            return true;
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Dropping the reference makes later execute calls return false instead of posting to a
        // page that is gone.
        this.mSkuExecutor = null;
    }

    // Entry point used by the instant-patch runtime to reach super implementations.
    public static Object ipc$super(PageSkuPlugin pageSkuPlugin, String methodName, Object... args) {
        try {
            // The method name is matched by its hash: the two known values call the base
            // initialize and onDestroy through the private super$ helpers. Any other name throws
            // InstantReloadException, which rethrow$ passes on unchanged.
            switch (methodName.hashCode()) {
                case -1811143243:
                    pageSkuPlugin.super$initialize((Context) args[0], (IWVWebView) args[1]);
                    return null;
                case -1504501726:
                    pageSkuPlugin.super$onDestroy();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/widget/hybrid/wvplugin/pagedetail/PageSkuPlugin"));
            }
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Private bridges exist because the static ipc$super cannot call super directly.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$initialize(Context context, IWVWebView iWVWebView) {
        super.initialize(context, iWVWebView);
    }
}
