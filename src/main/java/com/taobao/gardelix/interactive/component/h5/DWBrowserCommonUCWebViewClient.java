/*
 * Web view client that reports each H5 page load to the app monitor as a success or a failure,
 * tagged with the msgId of the DWComponent behind a DWWVUCWebView. onPageFinished commits a
 * success. onReceivedError and onReceivedSslError first let the base client handle the event, then
 * share handleError, which commits a failure and removes and destroys the failing web view.
 * ipc$super and its private super$ methods let outside code reach the base-class versions of the
 * three callbacks.
 */
package com.taobao.gardelix.interactive.component.h5;

import android.content.Context;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.interactive.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

public class DWBrowserCommonUCWebViewClient extends WVUCWebViewClient {
  public static transient volatile IpChange $ipChange;

  public DWBrowserCommonUCWebViewClient(Context context) {
    super(context);
  }
  
  public void onPageFinished(WebView view, String url) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onPageFinished.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)V", new Object[] { this, view, url });
      return;
    } 
    super.onPageFinished(view, url);
    String msgId = "";
    // Any other WebView type, or a DWWVUCWebView without a component, is reported with an empty
    // msgId.
    if (view instanceof DWWVUCWebView) {
      DWWVUCWebView tempWebView = (DWWVUCWebView)view;
      if (tempWebView.getComponent() != null)
        msgId = tempWebView.getComponent().getMsgId(); 
    } 
    TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "h5_load", TrackUtils.buildArgs(msgId));
  }
  
  public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onReceivedError.(Lcom/uc/webview/export/WebView;ILjava/lang/String;Ljava/lang/String;)V", new Object[] { this, webView, Integer.valueOf(errorCode), description, failingUrl });
      return;
    } 
    super.onReceivedError(webView, errorCode, description, failingUrl);
    handleError(webView, errorCode, description, failingUrl);
  }
  
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onReceivedSslError.(Lcom/uc/webview/export/WebView;Lcom/uc/webview/export/SslErrorHandler;Landroid/net/http/SslError;)V", new Object[] { this, view, handler, error });
      return;
    } 
    super.onReceivedSslError(view, handler, error);
    // The SSL primary error code is passed as errorCode, and the fixed text "sslError" as the
    // description.
    handleError(view, error.getPrimaryError(), "sslError", error.getUrl());
  }
  
  private void handleError(WebView view, int errorCode, String description, String failingUrl) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("handleError.(Lcom/uc/webview/export/WebView;ILjava/lang/String;Ljava/lang/String;)V", new Object[] { this, view, Integer.valueOf(errorCode), description, failingUrl });
      return;
    } 
    boolean isDWWVUCWebView = view instanceof DWWVUCWebView;
    String msgId = "";
    if (isDWWVUCWebView) {
      DWWVUCWebView tempWebView = (DWWVUCWebView)view;
      if (tempWebView.getComponent() != null)
        msgId = tempWebView.getComponent().getMsgId(); 
    } 
    // The failure detail joins code, description and URL with underscores; for example -2,
    // "timeout" and "page.html" give "-2_timeout_page.html".
    TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "h5_load", TrackUtils.buildArgs(msgId), errorCode + "_" + description + "_" + failingUrl);
    if (isDWWVUCWebView) {
      DWWVUCWebView tempWebView = (DWWVUCWebView)view;
      // Only a web view still attached to a parent is removed and destroyed. Removal clears the
      // parent, so a second error on the same view does not destroy it again.
      if (tempWebView.getParent() != null) {
        ((ViewGroup)tempWebView.getParent()).removeView(tempWebView);
        tempWebView.coreDestroy();
      } 
    } 
  }

  // Lets the hot-patch runtime call the superclass implementations by name.
  public static Object ipc$super(DWBrowserCommonUCWebViewClient client, String name, Object... args) {
    try {
      // Matches the requested name by hashCode. Each case casts args back to the callback's
      // parameter types, unboxing the error code from Number, and an unknown name throws
      // InstantReloadException.
      switch (name.hashCode()) {
        case -1262473342:
          client.super$onReceivedSslError((WebView)args[0], (SslErrorHandler)args[1], (SslError)args[2]);
          return null;
        case -332805219:
          client.super$onPageFinished((WebView)args[0], (String)args[1]);
          return null;
        case 1373550412:
          client.super$onReceivedError((WebView)args[0], ((Number)args[1]).intValue(), (String)args[2], (String)args[3]);
          return null;
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/alilive/interactive/component/h5/DWBrowserCommonUCWebViewClient"));
      }
    } catch (Throwable thrown) {
      // Rethrows the original throwable unwrapped, checked ones included.
      throw rethrow$(thrown);
    }
  }

  /**
   * The unchecked cast to T lets any Throwable leave without a throws clause. The RuntimeException
   * return type lets callers write throw rethrow$(...), so the compiler sees the branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * A static method cannot use super, so these private instance methods expose the base-class
   * callbacks to ipc$super.
   */
  private void super$onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  private void super$onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
  }

  private void super$onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    super.onReceivedSslError(view, handler, error);
  }
}
