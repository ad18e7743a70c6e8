package com.taobao.message.datasdk.facade.bc.splitflow.remote;

import android.text.TextUtils;

import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;

/**
 * Adapts the reply of the V2 dispatch endpoint: the reply text (JSON) goes to the caller as it is;
 * an empty reply is reported as error 1.
 */
public class SplitFlowNewCallback implements IWxCallback {

    private IWxCallback mResult;

    public SplitFlowNewCallback(IWxCallback result) {
        mResult = result;
    }

    @Override
    public void onSuccess(Object... result) {
        if (mResult == null) {
            return;
        }
        if (result == null || result.length == 0 || !(result[0] instanceof String) || TextUtils.isEmpty((String) result[0])) {
            onError(1, "");
            return;
        }
        mResult.onSuccess(result[0]);
    }

    @Override
    public void onError(int code, String info) {
        if (mResult != null) {
            mResult.onError(code, info);
        }
    }

    @Override
    public void onProgress(int progress) {
    }
}
