package com.taobao.gardelix.interactive.adapter;

import android.content.Context;

import com.taobao.gardelix.interactive.component.DWComponent;

/**
 * Opens the H5 pages of the interactive layer: a plain url, or a web layer over the activity
 * described by a JSON config.
 */
public interface IH5RenderAdapter {

    void openUrl(String url);

    void openWebViewLayer(Context context, String config, DWComponent dwComponent);
}
