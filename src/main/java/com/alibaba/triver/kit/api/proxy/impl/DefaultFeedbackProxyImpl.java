package com.alibaba.triver.kit.api.proxy.impl;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;

/**
 * The feedback proxy used while the host registers none: it opens nothing.
 */
public class DefaultFeedbackProxyImpl implements IFeedbackProxy {
    @Override
    public void openFeedback(Context context, Page fromPage) {
        RVLogger.w("AriverTriver:DefaultFeedbackProxyImpl", "no feedback proxy registered");
    }
}
