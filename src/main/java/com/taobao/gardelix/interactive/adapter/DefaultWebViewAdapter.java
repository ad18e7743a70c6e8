/*
 * Supplies the default web view and client that DWH5Component.renderView requests through
 * IWebViewAdapter: a DWWVUCWebView tied to its component, and a DWBrowserCommonUCWebViewClient.
 */
package com.taobao.gardelix.interactive.adapter;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.component.h5.DWBrowserCommonUCWebViewClient;
import com.taobao.gardelix.interactive.component.h5.DWWVUCWebView;

public class DefaultWebViewAdapter implements IWebViewAdapter {
  public static transient volatile IpChange $ipChange;

  public WVUCWebView buildWebView(Context context, DWComponent component) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (WVUCWebView)ipChange.ipc$dispatch("buildWebView.(Landroid/content/Context;Lcom/taobao/gardelix/interactive/component/DWComponent;)Landroid/taobao/windvane/extra/uc/WVUCWebView;", new Object[] { this, context, component }); 
    // Passing the component lets DWBrowserCommonUCWebViewClient read its msgId through
    // getComponent when it reports page loads and errors.
    return new DWWVUCWebView(context, component);
  }
  
  public WVUCWebViewClient buildUCWebViewClient(Context context) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange)
      return (WVUCWebViewClient)ipChange.ipc$dispatch("buildUCWebViewClient.(Landroid/content/Context;)Landroid/taobao/windvane/extra/uc/WVUCWebViewClient;", new Object[] { this, context }); 
    // A new client is made on each call; it reports load results and tears down a DWWVUCWebView on
    // error.
    return new DWBrowserCommonUCWebViewClient(context);
  }
}
