/*
 * Web view subclass that passes page titles to one optional listener. Each constructor calls init,
 * which installs a chrome client whose onReceivedTitle runs the superclass handling first and then
 * forwards the title to receivedTitleListener when it is set. setWebviewTitleReceivedListener
 * replaces the listener, and passing null stops the forwarding.
 */
package com.taobao.message.uibiz.chat.drawermenu.view;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;

public class XBWVUCWebView extends WVUCWebView {
    /**
     * Gets the web view and the title exactly as the chrome client received them, after the
     * superclass handler has run.
     */
    public interface OnWebviewTitleReceivedListener{
        public void onReceivedTitle(WebView view, String title);
    }

    public static transient volatile IpChange $ipChange;
    /**
     * Null until set, and checked again on each title callback, so it can be swapped or cleared at
     * any time.
     */
    public OnWebviewTitleReceivedListener receivedTitleListener;

    public XBWVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public XBWVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XBWVUCWebView(Context context) {
        super(context);
        init();
    }

    public XBWVUCWebView(Context context, boolean isGlobal) {
        super(context, isGlobal);
        init();
    }

    /**
     * Runs last in every constructor, after the superclass setup, and installs the chrome client
     * that does the forwarding.
     */
    public void init(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        this.setWebChromeClient(new WVUCWebChromeClient() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onReceivedTitle.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)V",
                            new Object[]{this, webView, s});
                    return;
                }
                super.onReceivedTitle(webView, s);
                if(receivedTitleListener!=null){
                    receivedTitleListener.onReceivedTitle(webView,s);
                }
            }
        });
    }

    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    public void setWebviewTitleReceivedListener(OnWebviewTitleReceivedListener listener){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setWebviewTitleReceivedListener.(Lcom/taobao/message/uibiz/chat/drawermenu/view/XBWVUCWebView$OnWebviewTitleReceivedListener;)V",
                    new Object[]{this, listener});
            return;
        }
        this.receivedTitleListener = listener;
    }

    // hot-patch entry for super calls; this class has none to forward
    public static Object ipc$super(XBWVUCWebView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/uibiz/chat/drawermenu/view/XBWVUCWebView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable unchecked; the return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
