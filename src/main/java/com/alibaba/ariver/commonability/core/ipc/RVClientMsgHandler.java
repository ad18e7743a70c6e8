/*
 * Routes each reply message to the RemoteCallback waiting for it in RVRemoteContext. The reply
 * bundle carries a remote_token. The matching callback is removed from the shared map and then
 * called with the whole bundle, so each token is answered at most once. Any failure while reading
 * the message or running the callback is logged and not rethrown.
 */
package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.android.alibaba.ip.runtime.IpChange;

public class RVClientMsgHandler implements IpcMessageHandler {

    public static final RVClientMsgHandler INSTANCE = new RVClientMsgHandler();

    public static transient volatile IpChange $ipChange;


    private RVClientMsgHandler() {}

    @Override
    public void handleMessage(IpcMessage message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("handleMessage.(Lcom/alibaba/ariver/kernel/ipc/IpcMessage;)V", new Object[]{this, message});
            return;
        }
        RVLogger.d("RVRemoteUtils", "RVClientMsgHandler handleMessage");
        try {
            Bundle bizContent = message.bizMsg.getData();

            // getLong gives 0 when the key is absent, and an unknown token finds no callback.
            long remoteToken = bizContent.getLong("remote_token");
            RemoteCallback callback = RVRemoteContext.INSTANCE.remoteCallbackMap.remove(Long.valueOf(remoteToken));
            if (callback != null) {
                callback.callback(bizContent);
            }
        } catch (Throwable e) {
            RVLogger.e("RVRemoteUtils", e);
        }
    }
}
