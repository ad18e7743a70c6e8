/* Stand-in for the mini-program container's IpcClientKernelUtils (outside SDK): sends a mini-app process's message
 * to the main process. Everything runs in one process here, so the message goes straight to the main side's
 * receiver. */
package com.alibaba.ariver.kernel.ipc;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.app.ipc.ServerMsgReceiver;

public class IpcClientKernelUtils {

    /** False when the main side has no handler for the business. */
    public static boolean sendMsgToServer(String biz, int what, Bundle data) {
        IpcMessage message = new IpcMessage();
        message.biz = biz;
        Message bizMsg = Message.obtain();
        bizMsg.what = what;
        bizMsg.setData(data);
        message.bizMsg = bizMsg;
        return ServerMsgReceiver.getInstance().handleMessage(message);
    }
}
