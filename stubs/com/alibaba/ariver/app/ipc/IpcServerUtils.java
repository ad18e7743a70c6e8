/* Stand-in for the mini-program container's IpcServerUtils (outside SDK): sends the main process's message to the
 * mini-app process that runs the app with the start token, through that app's channel; without a channel the
 * message is dropped. */
package com.alibaba.ariver.app.ipc;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;
import com.alibaba.ariver.kernel.ipc.IpcMessage;

public class IpcServerUtils {
    private static final String TAG = "AriverApp:IpcServerUtils";

    /** False when no channel serves the app or the channel fails. */
    public static boolean sendMsgToClient(String appId, long startToken, int what, String biz, Bundle data) {
        IIpcChannel channel = IpcChannelManager.getInstance().getClientChannel(startToken);
        if (channel == null) {
            RVLogger.w(TAG, "no channel for app " + appId + " token " + startToken);
            return false;
        }
        IpcMessage message = new IpcMessage();
        message.biz = biz;
        Message bizMsg = Message.obtain();
        bizMsg.what = what;
        bizMsg.setData(data);
        message.bizMsg = bizMsg;
        try {
            channel.sendMessage(message);
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "send to " + appId, e);
            return false;
        }
    }
}
