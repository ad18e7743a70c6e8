package com.taobao.taolive.room.ui.weex;

import android.app.Activity;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Hooks the room's weex pages into the weex analyzer, a debugging overlay, following the
 * activity's lifecycle. No analyzer ships with this app, so the hooks pass the views through.
 */
public class TLiveWXAnalyzerDelegate {

    private final Activity mActivity;

    public TLiveWXAnalyzerDelegate(Activity activity) {
        this.mActivity = activity;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    /** The view to put on screen for the page: the page's own view when no overlay wraps it. */
    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }
}
