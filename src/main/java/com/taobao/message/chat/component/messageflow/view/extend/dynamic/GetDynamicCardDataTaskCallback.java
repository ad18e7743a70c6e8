/*
 * Adapts an IWxCallback to CallBack2 so it can be registered with a GetDynamicCardDataTask,
 * forwarding success values, error code and message, and progress unchanged.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.callback.CallBack2;

public class GetDynamicCardDataTaskCallback implements CallBack2{

    private IWxCallback cb;

    public GetDynamicCardDataTaskCallback(IWxCallback cb){
        this.cb = cb;
    }

    @Override
    public void onSuccess(Object... objects) {
        cb.onSuccess(objects);
    }

    @Override
    public void onError(int i, String s) {
        cb.onError(i, s);
    }

    @Override
    public void onProgress(int i) {
        cb.onProgress(i);
    }
}
