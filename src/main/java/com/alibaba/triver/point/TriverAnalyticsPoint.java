package com.alibaba.triver.point;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.node.Node;

/**
 * Extension point of the mini-app runtime's analysis tools: told when an app starts (it may veto
 * the start) and when it started, and asked to show what the app prefetched.
 */
public interface TriverAnalyticsPoint extends Extension {
    boolean onStart(Context context, Bundle startParams);

    void onStartSuccess(Context context, Bundle startParams);

    void showPrefetchActivity(Context context, Node node);
}
