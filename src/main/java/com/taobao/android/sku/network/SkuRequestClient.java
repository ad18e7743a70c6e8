package com.taobao.android.sku.network;

import android.content.Context;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * The auto-test tool's request to its case server. No file of the app names the interfaces these
 * requests go to, so they stay unsent and the listener hears nothing.
 */
public class SkuRequestClient {
    private final Context mContext;
    private final Object mParams;
    private MethodEnum mMethod = MethodEnum.GET;
    private IRemoteBaseListener mListener;

    public SkuRequestClient(Context context, Object params) {
        mContext = context;
        mParams = params;
    }

    public void setRequestMethod(MethodEnum method) {
        mMethod = method;
    }

    public void setResponseListener(IRemoteBaseListener listener) {
        mListener = listener;
    }

    public void execute() {
    }
}
