/*
 * Entry point that feeds URLs into the web-side handler chain. A lazily created singleton owns
 * mHeadOverrider, an anonymous head node that only forwards to its successor, and AppModuleWebInit
 * hangs the real handlers behind it through getHeadOverrider. Every processUrl overload narrows to
 * the three-argument head call, filling in null for a missing web view and false for the missing
 * flag.
 */
package com.taobao.sns.web;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;

import java.util.ArrayList;

public class UrlOverrider {
    public static transient volatile IpChange $ipChange;
    private static UrlOverrider sUrlOverrider;
    /**
     * The head handles nothing itself, and mSuccessor stays null until a successor is set, so the
     * chain must be built before the first URL arrives.
     */
    private BaseUrlOverrider mHeadOverrider = new BaseUrlOverrider() {
        public static transient volatile IpChange $ipChange;

        @Override
        public boolean processUrl(@Nullable WebView webView, String url, boolean z) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mSuccessor.processUrl(webView, url, z) : ((Boolean) ipChange.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Z)Z", new Object[]{this, webView, url, Boolean.valueOf(z)})).booleanValue();
        }

        public static Object ipc$super(BaseUrlOverrider baseUrlOverrider, String methodName, Object... args) {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/web/UrlOverrider$1"));
        }
    };
    private ArrayList<IUrlOverrider> mUrlOverriders;

    public static UrlOverrider getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The lazy creation takes no lock, so only one instance results as long as no other
            // thread races the first call.
            if (sUrlOverrider == null) {
                sUrlOverrider = new UrlOverrider();
            }
            return sUrlOverrider;
        }
        return (UrlOverrider) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/web/UrlOverrider;", new Object[0]);
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the object.
     */
    private UrlOverrider() {
    }

    public BaseUrlOverrider getHeadOverrider() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mHeadOverrider;
        }
        return (BaseUrlOverrider) ipChange.ipc$dispatch("getHeadOverrider.()Lcom/taobao/sns/web/BaseUrlOverrider;", new Object[]{this});
    }

    public boolean processUrl(String url) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? processUrl(url, false) : ((Boolean) ipChange.ipc$dispatch("processUrl.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
    }

    public boolean processUrl(String url, boolean z) {
        IpChange ipChange = $ipChange;
        // No web view is passed, so handlers down the chain see null and must decide from the URL
        // alone.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mHeadOverrider.processUrl(null, url, z) : ((Boolean) ipChange.ipc$dispatch("processUrl.(Ljava/lang/String;Z)Z", new Object[]{this, url, Boolean.valueOf(z)})).booleanValue();
    }

    public boolean processUrl(WebView webView, String url) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? processUrl(webView, url, false) : ((Boolean) ipChange.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)Z", new Object[]{this, webView, url})).booleanValue();
    }

    public boolean processUrl(WebView webView, String url, boolean z) {
        IpChange ipChange = $ipChange;
        // The boolean goes unchanged to the head, which hands it on to its successor. Its meaning
        // is decided by each handler's processUrl.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mHeadOverrider.processUrl(webView, url, z) : ((Boolean) ipChange.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Z)Z", new Object[]{this, webView, url, Boolean.valueOf(z)})).booleanValue();
    }

    /**
     * For the older android.webkit pages: the chain sees the view only when it is a kernel view,
     * otherwise null.
     */
    public boolean processUrl(android.webkit.WebView webView, String url) {
        return processUrl(webView instanceof WebView ? (WebView) webView : null, url);
    }

    public void addUrlOverrider(IUrlOverrider iUrlOverrider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The list is created on the first add and accepts duplicates. Nothing here removes
            // entries.
            if (this.mUrlOverriders == null) {
                this.mUrlOverriders = new ArrayList<>();
            }
            this.mUrlOverriders.add(iUrlOverrider);
            return;
        }
        ipChange.ipc$dispatch("addUrlOverrider.(Lcom/taobao/sns/web/IUrlOverrider;)V", new Object[]{this, iUrlOverrider});
    }
}
