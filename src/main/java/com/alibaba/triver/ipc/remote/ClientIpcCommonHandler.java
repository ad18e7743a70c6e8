/*
 * Handles IPC messages that arrive in a client process. A SERVER_MSG_RELEASE_PROCESS message exits
 * the process's registered app nodes, stops its IPC service and then kills the current process;
 * every other code is ignored.
 */
package com.alibaba.triver.ipc.remote;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.triver.ipc.ProcessResourceManager;
import com.alibaba.triver.ipc.TriverIpcConstants;
import com.android.alibaba.ip.runtime.IpChange;

public class ClientIpcCommonHandler implements IpcMessageHandler {

    public static transient volatile IpChange $ipChange;
    private final Bundle EMPTY = new Bundle();

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleMessage.(Lcom/alibaba/ariver/kernel/ipc/IpcMessage;)V",
                new Object[] { this, ipcMessage });
            return;
        }

        Message msg = ipcMessage.bizMsg;
        Bundle bundle = msg.getData();
        if (bundle == null) {
            bundle = EMPTY;
        }

        if (msg.what == TriverIpcConstants.SERVER_MSG_RELEASE_PROCESS) {
            // clean() must come before killProcess, since nothing runs after the kill; clean()
            // catches failures of each node and of the service, so those failures do not prevent
            // the kill.
            ProcessResourceManager.clean();
            android.os.Process.killProcess(ProcessUtils.getPid());
        }
    }
}
