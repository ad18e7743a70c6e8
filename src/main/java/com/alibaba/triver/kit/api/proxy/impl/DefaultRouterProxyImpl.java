/*
 * openURL parses the url into a view intent, copies extra into it and asks the context to start
 * it. The fromPage and options arguments are never read.
 */
package com.alibaba.triver.kit.api.proxy.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;

/**
 * The router used while the host registers none: it hands the url to the system as a view intent.
 */
public class DefaultRouterProxyImpl implements IRouterProxy {
    @Override
    public void openURL(Context context, Page fromPage, String url, Bundle extra, Bundle options) {
        // A null context or url returns at once, without a log entry.
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (extra != null) {
            intent.putExtras(extra);
        }
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no app handles the url, startActivity throws. The exception is logged and openURL
        // returns normally.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            RVLogger.e("AriverTriver:DefaultRouterProxyImpl", "cannot open " + url, e);
        }
    }
}
