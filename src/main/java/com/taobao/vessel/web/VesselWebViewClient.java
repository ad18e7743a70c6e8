/*
 * Web view client that lets the base client handle page start, finish and load errors first, then
 * reports each event to an optional OnLoadListener. Every override first reads $ipChange; when an
 * IpChange is present, the call goes to ipc$dispatch with a method descriptor and argument array,
 * and neither the base method nor the listener runs here. The dispatcher can reach base behaviour
 * through ipc$super, which picks a private super$ helper from the method name's hash code.
 */
package com.taobao.vessel.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.vessel.callback.OnLoadListener;
import com.taobao.vessel.model.VesselError;
import com.taobao.vessel.utils.Utils;
import com.taobao.vessel.utils.VesselConstants;
import com.uc.webview.export.WebView;

public class VesselWebViewClient extends WVUCWebViewClient {

  public static transient volatile IpChange $ipChange;
  /**
   * May be null; every callback checks it before use, so a client built without a listener only
   * runs base behaviour.
   */
  private OnLoadListener mOnLoadListener;

  public VesselWebViewClient(Context context, OnLoadListener onLoadListener) {
    super(context);
    mOnLoadListener = onLoadListener;
  }

  @Override
  public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
    IpChange ipVar = $ipChange;
    if (ipVar == null || !(ipVar instanceof IpChange)) {
      super.onPageStarted(webView, s, bitmap);
      if (mOnLoadListener != null) {
        mOnLoadListener.onLoadStart();
      }
    } else {
      ipVar.ipc$dispatch("onPageStarted.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Landroid/graphics/Bitmap;)V", new Object[]{this, webView, s, bitmap});
    }
  }

  @Override
  public void onPageFinished(WebView webView, String s) {
    IpChange ipVar = $ipChange;
    if (ipVar == null || !(ipVar instanceof IpChange)) {
      super.onPageFinished(webView, s);
      if (mOnLoadListener != null) {
        mOnLoadListener.onLoadFinish(webView);
      }
    } else {
      ipVar.ipc$dispatch("onPageFinished.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)V", new Object[]{this, webView, s});
    }
  }

  @Override
  public void onReceivedError(WebView webView, int i, String s, String s1) {
    IpChange ipVar = $ipChange;
    if (ipVar == null || !(ipVar instanceof IpChange)) {
      super.onReceivedError(webView, i, s, s1);
      if (mOnLoadListener != null) {
        // The int error code becomes the string code, e.g. -2 turns into "-2", tagged with the web
        // type.
        mOnLoadListener.onLoadError(new VesselError(""+i, s, VesselConstants.WEB_TYPE));
        // The failure report is made only when a listener exists; its detail joins code and
        // description directly, e.g. -2 and "timeout" give "-2timeout".
        Utils.commitFail("load error",i + s);
      }
    } else {
      // The int code is boxed because the dispatch arguments are an Object array.
      ipVar.ipc$dispatch("onReceivedError.(Lcom/uc/webview/export/WebView;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, webView, new Integer(i), s, s1});
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String s) {
    IpChange ipVar = $ipChange;
    if (ipVar == null || !(ipVar instanceof IpChange)) {
      // No listener is notified for URL overrides; the base client decides.
      return  super.shouldOverrideUrlLoading(webView,s);
    }
    return ((Boolean) ipVar.ipc$dispatch("shouldOverrideUrlLoading.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)Z", new Object[]{this, webView, s})).booleanValue();
  }

  // Entry point for the hot-patch runtime to reach super methods, keyed by the method name's hash code.
  public static Object ipc$super(VesselWebViewClient client, String methodName, Object... args) {
    try {
      switch (methodName.hashCode()) {
        case -623958539:
          // The boolean result is boxed to fit the Object return type.
          return new Boolean(client.super$shouldOverrideUrlLoading((WebView) args[0], (String) args[1]));
        case -332805219:
          client.super$onPageFinished((WebView) args[0], (String) args[1]);
          return null;
        case 534767588:
          client.super$onPageStarted((WebView) args[0], (String) args[1], (Bitmap) args[2]);
          return null;
        case 1373550412:
          // The code is read through Number, so any boxed numeric argument is accepted.
          client.super$onReceivedError((WebView) args[0], ((Number) args[1]).intValue(), (String) args[2], (String) args[3]);
          return null;
        default:
          // Names with no matching case fail with InstantReloadException, which the catch below
          // rethrows unchanged.
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
              methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/vessel/web/VesselWebViewClient"));
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * These helpers exist because the static ipc$super cannot call super methods on another instance
   * directly.
   */
  private boolean super$shouldOverrideUrlLoading(WebView p0, String p1) {
    return super.shouldOverrideUrlLoading(p0, p1);
  }

  private void super$onPageFinished(WebView p0, String p1) {
    super.onPageFinished(p0, p1);
  }

  private void super$onPageStarted(WebView p0, String p1, Bitmap p2) {
    super.onPageStarted(p0, p1, p2);
  }

  private void super$onReceivedError(WebView p0, int p1, String p2, String p3) {
    super.onReceivedError(p0, p1, p2, p3);
  }

}
