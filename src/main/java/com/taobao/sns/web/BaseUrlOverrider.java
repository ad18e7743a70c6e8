/*
 * Base of a singly linked chain of URL handlers. Each node holds its successor in mSuccessor, and
 * subclasses decide in processUrl whether to handle a URL or pass it on. setSuccessor, getBundle,
 * setDefaultTail and isUseNewPageInfo each run their body only while the static $ipChange is null,
 * and otherwise forward the call with a signature string to ipc$dispatch.
 */
package com.taobao.sns.web;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.downgrade.SwitchConsult;
import com.uc.webview.export.WebView;

public abstract class BaseUrlOverrider {
    public static transient volatile IpChange $ipChange;
    public static final String OVERRIDED = "overrided";
    public BaseUrlOverrider mSuccessor;

    /**
     * Returns the node just linked, not this, so chained calls walk down the list. Calling it
     * twice on one node replaces the earlier successor.
     */
    public BaseUrlOverrider setSuccessor(BaseUrlOverrider urlOverrider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mSuccessor = urlOverrider;
            return this.mSuccessor;
        }
        return (BaseUrlOverrider) ipChange.ipc$dispatch("setSuccessor.(Lcom/taobao/sns/web/BaseUrlOverrider;)Lcom/taobao/sns/web/BaseUrlOverrider;", new Object[]{this, urlOverrider});
    }

    public Bundle getBundle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A new Bundle is built on every call, so a caller can add to it without affecting
            // what other callers receive.
            Bundle bundle = new Bundle();
            bundle.putBoolean(OVERRIDED, true);
            return bundle;
        }
        return (Bundle) ipChange.ipc$dispatch("getBundle.()Landroid/os/Bundle;", new Object[]{this});
    }

    public void setDefaultTail() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Links an anonymous terminal node after this one. Its processUrl returns false, so a
            // URL that reaches it counts as not handled. Any successor this node already had is
            // dropped.
            setSuccessor(new BaseUrlOverrider() {
                public static transient volatile IpChange $ipChange;

                // Has no method cases, so any name passed in throws InstantReloadException
                // carrying the name and its hash code.
                public static Object ipc$super(BaseUrlOverrider baseUrlOverrider, String methodName, Object... args) {
                    methodName.hashCode();
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/web/BaseUrlOverrider$1"));
                }

                @Override
                public boolean processUrl(@Nullable WebView webView, String url, boolean z) {
                    IpChange ipChange2 = $ipChange;
                    return (ipChange2 == null || !(ipChange2 instanceof IpChange)) ? false : ((Boolean) ipChange2.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Z)Z", new Object[]{this, webView, url, Boolean.valueOf(z)})).booleanValue();
                }
            });
        } else {
            ipChange.ipc$dispatch("setDefaultTail.()V", new Object[]{this});
        }
    }

    public abstract boolean processUrl(@Nullable WebView webView, String url, boolean z);

    public boolean isUseNewPageInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return SwitchConsult.isNewPageInfo();
        }
        return ((Boolean) ipChange.ipc$dispatch("isUseNewPageInfo.()Z", new Object[]{this})).booleanValue();
    }
}
