/*
 * Claims each URL that begins with "poplayer" and forwards it as a local PopLayer POP broadcast,
 * with the URL as "event" and PopLayer's current native URL as "param". Other URLs return false so
 * the rest of the override chain can handle them.
 */
package com.taobao.sns.app.poplayer;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.telnenor.union.util.DeepLog;
import com.taobao.sns.ISApplication;
import com.taobao.sns.web.IUrlOverrider;
import com.uc.webview.export.WebView;

public class ISPopLayerUrlOverrider implements IUrlOverrider {
    @Override
    public boolean processUrl(WebView view, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("poplayer")) {
            return false;
        } else {
            try {
                Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                intent.putExtra("event", url);
                intent.putExtra("param", PopLayer.getReference().getCurrentNativeUrl());
                LocalBroadcastManager.getInstance(ISApplication.context).sendBroadcast(intent);
                DeepLog.message("ISPopLayerUrlOverrider", "PopLayerHooker.hook.success");
            } catch (Throwable e) {
                DeepLog.error("ISPopLayerUrlOverrider", "PopLayerHooker.hook.error");
            }

            // Returns true even when sending the broadcast failed, so a matched URL is never
            // handed on to be loaded.
            return true;
        }
    }
}
