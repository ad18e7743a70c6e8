/* Stand-in for the mini-program container's ServerMsgReceiver (outside SDK): in the main process, hands each
 * message from a mini-app process to the handler registered for its business. Here everything runs in one
 * process: a message arrives through handleMessage, no broadcast carries one. */
package com.alibaba.ariver.app.ipc;

import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerMsgReceiver {
    private static final ServerMsgReceiver INSTANCE = new ServerMsgReceiver();

    private final Map<String, IpcMessageHandler> mBizHandlers = new ConcurrentHashMap<>();

    public static ServerMsgReceiver getInstance() {
        return INSTANCE;
    }

    public void registerBizHandler(String biz, IpcMessageHandler handler) {
        mBizHandlers.put(biz, handler);
    }

    /** Hands a message to its business's handler; false when none is registered. */
    public boolean handleMessage(IpcMessage message) {
        IpcMessageHandler handler = message.biz != null ? mBizHandlers.get(message.biz) : null;
        if (handler == null) {
            return false;
        }
        handler.handleMessage(message);
        return true;
    }
}
