/*
 * Forwards IWebView queries to a replaceable delegate held in the shared INSTANCE. setReal
 * installs the delegate and returns the proxy so calls can be chained. Until a delegate is set, or
 * after it is set to null, isWebView answers false and webViewProgress answers 0. When $ipChange
 * is set, each method goes to ipc$dispatch instead.
 */
package com.taobao.monitor.impl.data;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

public class WebViewProxy implements IWebView {

    public static transient volatile IpChange $ipChange;

    public static final WebViewProxy INSTANCE = new WebViewProxy();

    private IWebView real;

    public WebViewProxy setReal(IWebView real) {
        IpChange ipChange = $ipChange;

        boolean isSupport = ipChange != null;

        if (isSupport) {
            Object[] args = { this, real };

            Object v = ipChange.ipc$dispatch("setReal.(Lcom/taobao/monitor/impl/data/IWebView;)Lcom/taobao/monitor/impl/data/WebViewProxy;", args);

            return ((WebViewProxy) v);
        }
        this.real = real;
        return this;
    }

    @Override
    public boolean isWebView(View view) {
        IpChange ipChange = $ipChange;

        boolean isSupport = ipChange != null;

        if (isSupport) {
            Object[] args = { this, view };

            Object v = ipChange.ipc$dispatch("isWebView.(Landroid/view/View;)Z", args);

            return ((Boolean) v).booleanValue();
        }
        // The field is read into a local once, so the null check and the call use the same
        // delegate even if setReal runs in between.
        IWebView real = this.real;
        return real != null ? real.isWebView(view) : false;
    }

    @Override
    
    public int webViewProgress(View view) {
        IpChange ipChange = $ipChange;

        boolean isSupport = ipChange != null;

        if (isSupport) {
            Object[] args = { this, view };

            Object v = ipChange.ipc$dispatch("webViewProgress.(Landroid/view/View;)I", args);

            return ((Number) v).intValue();
        }
        IWebView real = this.real;
        return real != null ? real.webViewProgress(view) : 0;
    }

}
