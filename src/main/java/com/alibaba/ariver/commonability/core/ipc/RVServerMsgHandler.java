/*
 * Dispatches incoming messages to a RemoteHandler class named in the message. init registers the
 * single instance with ServerMsgReceiver under the key common-ability. handleMessage loads the
 * class named by remote_handler and checks that it implements RemoteHandler. It then creates a new
 * instance through the no-argument constructor and passes it the whole message.
 */
package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

import com.alibaba.ariver.app.ipc.ServerMsgReceiver;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.android.alibaba.ip.runtime.IpChange;

public class RVServerMsgHandler implements IpcMessageHandler {

    public static final RVServerMsgHandler INSTANCE = new RVServerMsgHandler();

    public boolean mInitialized;

    public static transient volatile IpChange $ipChange;

    private RVServerMsgHandler() {}

    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        } else if (mInitialized) {
        } else {
            // Guards registration so repeated init calls register the handler only once.
            mInitialized = true;
            ServerMsgReceiver.getInstance().registerBizHandler("common-ability", INSTANCE);
        }
    }

    @Override
    public void handleMessage(IpcMessage message) {
        RVLogger.d("RVRemoteUtils", "RVServerMsgHandler handleMessage");
        try {
            Bundle bizContent = message.bizMsg.getData();
            String handlerClass = bizContent.getString("remote_handler");
            // Passing false loads the class without running its static initializers. A missing
            // class or a failed construction ends in the catch block and is only logged.
            Class<?> clazz = Class.forName(handlerClass, false, RVServerMsgHandler.class.getClassLoader());
            if (!RemoteHandler.class.isAssignableFrom(clazz)) {
                RVLogger.e("RVRemoteUtils", "RVServerMsgHandler not a RemoteHandler: " + handlerClass);
                return;
            }
            Object instance = clazz.newInstance();
            if (instance instanceof RemoteHandler) {
                ((RemoteHandler) instance).handleMessage(message);
            }
        } catch (Throwable t) {
            RVLogger.e("RVRemoteUtils", t);
        }
    }
}
