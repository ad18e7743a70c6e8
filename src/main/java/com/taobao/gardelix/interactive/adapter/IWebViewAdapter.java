package com.taobao.gardelix.interactive.adapter;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.taobao.gardelix.interactive.component.DWComponent;

/**
 * Builds the web views (and their clients) that the H5 components of the interactive layer show.
 */
public interface IWebViewAdapter {

    WVUCWebView buildWebView(Context context, DWComponent component);

    WVUCWebViewClient buildUCWebViewClient(Context context);
}
