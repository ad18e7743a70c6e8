package com.alibaba.triver.kit.api.proxy.impl;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;

/**
 * The share proxy used while the host registers none: it shares nothing and says so.
 */
public class DefaultShareProxyImpl implements IShareProxy {
    @Override
    public void share(Context context, Page page, ShareInfo shareInfo, IShareListener listener) {
        RVLogger.w("AriverTriver:DefaultShareProxyImpl", "no share proxy registered");
        if (listener != null) {
            listener.onShareResult(false, "share is not supported");
        }
    }
}
