/*
 * Pull-to-refresh handler for the tab activity: a completed pull calls the activity's
 * refreshWebView. The refresh check is made against the activity's web view rather than the
 * content view passed in. A set $ipChange takes over both methods, and ipc$super exposes the
 * superclass check through one signature hash.
 */
package com.taobao.sns.activity;

import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

public class WebViewTabActivity$3 extends PtrDefaultHandler {
    public static transient volatile IpChange $ipChange;
    public final WebViewTabActivity mActivity;

    public WebViewTabActivity$3(WebViewTabActivity activity) {
        super();
        this.mActivity = activity;
    }

    public void onRefreshBegin(PtrFrameLayout frame) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mActivity.refreshWebView();
        } else {
            ipChange.ipc$dispatch("onRefreshBegin.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, frame});
        }
    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Substitutes mActivity.mWebView for content, so the default scroll-position test that
            // decides whether a pull may start is made on the web view.
            return super.checkCanDoRefresh(frame, mActivity.mWebView, header);
        }
        return ((Boolean) ipChange.ipc$dispatch("checkCanDoRefresh.(Lin/srain/cube/ptr/PtrFrameLayout;Landroid/view/View;Landroid/view/View;)Z", new Object[]{this, frame, content, header})).booleanValue();
    }

    // Lets a patch invoke the superclass implementation by method signature hash
    public static Object ipc$super(WebViewTabActivity$3 handler, String method, Object... args) {
        try {
            // Only the checkCanDoRefresh signature is supported; any other hash throws
            // InstantReloadException with the method name.
            if (method.hashCode() != 930441104) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        method, Integer.valueOf(method.hashCode()), "com/taobao/sns/activity/WebViewTabActivity$3"));
            }
            return new Boolean(handler.super$checkCanDoRefresh((PtrFrameLayout) args[0], (View) args[1], (View) args[2]));
        } catch (Throwable undeclared) {
            // Passes the original throwable on unwrapped through the generic rethrow trick below.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Erased cast lets a checked throwable leave without a throws clause; the return type only
     * serves the throw expression at the call site.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private boolean super$checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return super.checkCanDoRefresh(frame, content, header);
    }
}
