/*
 * Opens a full-screen web layer over an Activity's window from a JSON config, or reloads the layer
 * already open, and passes plain URL opens to the registered navigation adapter. openWebViewLayer
 * first scans the decor view for an existing layer, so a layer built here is reused rather than
 * stacked. Only when none is found does it parse the config, build a DWWVUCWebView bound to the
 * given component, wrap it in a DWPenetrateFrameLayout and attach it to the decor view.
 */
package com.taobao.gardelix.interactive.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.interactive.TBDWInteractiveCenter;
import com.taobao.gardelix.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.component.h5.DWBrowserCommonUCWebViewClient;
import com.taobao.gardelix.interactive.component.h5.DWWVUCWebView;
import com.taobao.gardelix.interactive.view.DWPenetrateFrameLayout;
import com.uc.webview.export.WebSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultH5RenderAdapter implements IH5RenderAdapter {
  /**
   * While this static hook is null the instanceof checks fail and each method runs its own body;
   * once set, each call is handed to it by signature string.
   */
  public static transient volatile IpChange $ipChange;

  public void openWebViewLayer(Context context, String config, final com.taobao.gardelix.interactive.component.DWComponent dwComponent) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("openWebViewLayer.(Landroid/content/Context;Ljava/lang/String;Lcom/taobao/gardelix/interactive/component/DWComponent;)V", new Object[] { this, context, config, dwComponent });
      return;
    } 
    // An empty config or a null context does nothing. context must be an Activity, because the
    // casts below throw ClassCastException, and only JSONException is caught here.
    if (!TextUtils.isEmpty(config) && context != null)
      try {
        ViewGroup decorViewGroup = (ViewGroup)((Activity)context).getWindow().getDecorView();
        for (int i = 0;; i++) {
          if (i < decorViewGroup.getChildCount()) {
            View child = decorViewGroup.getChildAt(i);
            // An earlier layer is recognised by shape: a DWPenetrateFrameLayout whose first child
            // is a DWWVUCWebView. That layer is reloaded with its current page, and the new
            // config, including its url, is never parsed.
            if (child instanceof DWPenetrateFrameLayout && ((ViewGroup)child).getChildCount() > 0 && ((ViewGroup)child).getChildAt(0) instanceof DWWVUCWebView) {
              ((DWWVUCWebView)((ViewGroup)child).getChildAt(0)).reload();
              return;
            } 
            continue;
          } 
          // Reached only after every decor child was checked without a match. Malformed JSON jumps
          // to the catch, so nothing is added.
          JSONObject obj = new JSONObject(config);
          String url = obj.optString("url");
          String hardware = obj.optString("hardwareAccelerated");
          DWPenetrateFrameLayout mLayout = new DWPenetrateFrameLayout(context);
          mLayout.setBackgroundColor(context.getResources().getColor(17170445));
          DWWVUCWebView webView = new DWWVUCWebView(context, dwComponent);
          webView.removeJavascriptInterface("searchBoxJavaBridge_");
          if (DWWVUCWebView.getUCSDKSupport()) {
            webView.setBackgroundColor(0);
          } else {
            webView.setBackgroundColor(1);
          } 
          // Only the exact string "true" turns on hardware acceleration for the whole window. A
          // missing key gives an empty string from optString and takes the else branch, which
          // changes only this web view's layer type.
          if (!TextUtils.isEmpty(hardware) && hardware.equals("true")) {
            ((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
          } else {
            webView.setLayerType(1, null);
          } 
          webView.setWebViewClient(new DWBrowserCommonUCWebViewClient(context));
          WebSettings webSettings = webView.getSettings();
          webSettings.setJavaScriptEnabled(true);
          webSettings.setSavePassword(false);
          mLayout.addView(webView);
          // -1, -1 are MATCH_PARENT for width and height, so the layer covers the whole decor
          // view.
          decorViewGroup.addView(mLayout, -1, -1);
          // The component is exposed to page script under this name before the URL starts loading.
          webView.addJsObject("GardeLix_JSObject", dwComponent);
          webView.loadUrl(url);
          break;
        } 
      } catch (JSONException e) {
        Log.e("TaoLiveInstanceModule", "openWebViewLayer >>> open WebViewLayer failed. " + e.getMessage());
      }  
  }
  
  public void openUrl(String url) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("openUrl.(Ljava/lang/String;)V", new Object[] { this, url });
      return;
    } 
    INavAdapter navAdapter = TBDWInteractiveCenter.getNavAdapter();
    // With no navigation adapter registered, the URL is silently dropped.
    if (navAdapter != null)
      navAdapter.navToUrl(url); 
  }
}
