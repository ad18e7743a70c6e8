package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

/**
 * Waits for the other process's answer to a remote call; RVClientMsgHandler hands it the reply
 * whose remote_token it was registered under.
 */
public interface RemoteCallback {
    void callback(Bundle result);
}
