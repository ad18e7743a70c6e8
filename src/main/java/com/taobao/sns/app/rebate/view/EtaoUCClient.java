/*
 * Hooks into the UC web view so that, after the superclass handles each event, event type 9 is
 * logged, and so that the media player's mobile-network warning query is answered with true.
 */
package com.taobao.sns.app.rebate.view;

import android.taobao.windvane.extra.uc.WVUCClient;
import android.util.Log;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

public class EtaoUCClient extends WVUCClient {

    @Override
    public void onWebViewEvent(WebView view, int type, Object extra) {
        super.onWebViewEvent(view, type, extra);
        switch (type) {
            // empty screen event
            case 9:
                Log.d("EtaoUCClient", "onWebViewEvent: " + " WEBVIEW_EVENT_TYPE_EMPTY_SCREEN");
                break;
        }
    }

    @Override
    public boolean showMediaPlayerMobileNetworkWarning(ValueCallback<Boolean> valueCallback) {
        // Returns true without invoking valueCallback.
        return true;
    }
}
