package com.taobao.taolive.room.mediaplatform.container.h5;

import android.content.Context;
import android.util.AttributeSet;

import android.taobao.windvane.extra.uc.WVUCWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The web view of an H5 layer in the live room; it keeps the layer's tracking parameters for the
 * page's calls.
 */
public class TBLiveWebView extends WVUCWebView {
    private Map<String, String> mUTParams = new HashMap<>();

    public TBLiveWebView(Context context) {
        super(context);
    }

    public TBLiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUTParams(Map<String, String> utParams) {
        mUTParams = utParams == null ? new HashMap<String, String>() : utParams;
    }

    public Map<String, String> getUTParmas() {
        return mUTParams;
    }

    /**
     * Stops the page and frees the web view.
     */
    public void coreDestroy() {
        stopLoading();
        destroy();
    }
}
