package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.ipc.ServerMsgReceiver;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;

/**
 * Calls a RemoteHandler of the main process from a mini app: the parameters travel with the handler's
 * class name ("remote_handler") and a fresh "remote_token" under which the callback waits in
 * RVRemoteContext. Mini apps run in the app's own process here, so the message is handed to
 * ServerMsgReceiver directly (to the handler RVServerMsgHandler.init registers), and the handler's
 * replay reaches RVClientMsgHandler the same way.
 */
public class RVRemoteUtils {

    public static final String BIZ = "common-ability";
    public static final String KEY_REMOTE_HANDLER = "remote_handler";
    public static final String KEY_REMOTE_TOKEN = "remote_token";

    public static void call(App app, Bundle params, Class<? extends RemoteHandler> handlerClass, RemoteCallback callback) {
        Bundle data = params != null ? new Bundle(params) : new Bundle();
        data.putString(KEY_REMOTE_HANDLER, handlerClass.getName());
        long token = RVRemoteContext.INSTANCE.remoteTokenCounter.incrementAndGet();
        data.putLong(KEY_REMOTE_TOKEN, token);
        if (callback != null) {
            RVRemoteContext.INSTANCE.remoteCallbackMap.put(Long.valueOf(token), callback);
        }
        RVLogger.d("RVRemoteUtils", "call " + handlerClass.getName() + (app != null ? " from " + app.getAppId() : ""));
        IpcMessage message = new IpcMessage();
        message.biz = BIZ;
        message.bizMsg = Message.obtain();
        message.bizMsg.setData(data);
        RVServerMsgHandler.INSTANCE.init();
        ServerMsgReceiver.getInstance().handleMessage(message);
    }
}
