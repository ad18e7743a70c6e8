/*
 * Adapts the raw reply of a redirect lookup for a wrapped callback. It pulls the quoted id out of
 * the first result, shortens it when asked to, and reports anything unusable as an error. Every
 * callback method forwards only when a wrapped callback is present, and progress is ignored.
 */
package com.taobao.message.datasdk.facade.bc.splitflow.remote;

import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.util.AccountUtils;

public class SplitFlowCallback implements IWxCallback {
    private IWxCallback mResult;
    //用于判断返回结果是短帐号还是长帐号userId
    private boolean mResultIsShort = true;

    public SplitFlowCallback(IWxCallback results, boolean isShort) {
        mResult = results;
        mResultIsShort = isShort;
    }

    @Override
    public void onSuccess(Object... result) {
        IWxCallback call = getCallback();
        if (call == null) {
            return;
        }
        // An empty or missing result reaches the wrapped callback as error code 1 with empty info.
        if (result == null || result.length == 0) {
            onError(1, "");
        } else {
            //结果以单引号分隔，取第二段
            String split = (String) result[0];
            // For a reply like a'b'c the split yields [a, b, c] and the second piece, b, is taken.
            // A reply with no quote yields one piece and ends in error 255 carrying the raw reply.
            String[] splitString = split.split("'");
            if (splitString.length > 1) {
                String string = splitString[1];
                String trim = string.trim();
                if (!trim.equals("cntaobaounknown")) {
                    // The short form goes through AccountUtils.getShortSnick; otherwise the
                    // trimmed id is passed on as is.
                    if (mResultIsShort) {
                        trim = AccountUtils.getShortSnick(trim);
                        call.onSuccess(trim);
                    } else {
                        call.onSuccess(trim);
                    }
                    return;
                }
            }
            //无法解析或正式ID为cntaobaounknown,认为是错误，返回失败，业务自行处理
            onError(255, (String) result[0]);
        }
    }

    @Override
    public void onError(final int code, final String info) {
        IWxCallback call = getCallback();
        if (call != null) {
            call.onError(code, info);
        }
    }

    @Override
    public void onProgress(final int progress) {

    }

    private IWxCallback getCallback() {
        return mResult;
    }
}
