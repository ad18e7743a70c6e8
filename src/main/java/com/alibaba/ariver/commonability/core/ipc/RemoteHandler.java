package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.kernel.ipc.IpcMessage;

/**
 * Serves one remote call in the main process. RVServerMsgHandler makes a new instance per message;
 * handleMessage keeps the call's parameters in mParams, and replay sends the answer back to the
 * caller's RemoteCallback under the call's "remote_token".
 */
public abstract class RemoteHandler {

    public Bundle mParams;

    private long mRemoteToken;

    public void handleMessage(IpcMessage message) {
        mParams = message.bizMsg != null ? message.bizMsg.getData() : new Bundle();
        mRemoteToken = mParams.getLong(RVRemoteUtils.KEY_REMOTE_TOKEN);
    }

    /**
     * Answers the call. All runs in one process, so the answer goes straight to RVClientMsgHandler.
     */
    public void replay(Bundle result) {
        Bundle data = result != null ? new Bundle(result) : new Bundle();
        data.putLong(RVRemoteUtils.KEY_REMOTE_TOKEN, mRemoteToken);
        IpcMessage answer = new IpcMessage();
        answer.biz = RVRemoteUtils.BIZ;
        answer.bizMsg = Message.obtain();
        answer.bizMsg.setData(data);
        RVClientMsgHandler.INSTANCE.handleMessage(answer);
    }
}
