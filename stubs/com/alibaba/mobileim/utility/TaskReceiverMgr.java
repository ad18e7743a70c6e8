/* Stand-in for the IM SDK's task dispatcher (outside SDK): tasks go to the IM service, which is
 * not part of this build, so each task answers its "callback" parameter with an error at once. */
package com.alibaba.mobileim.utility;

import com.alibaba.wxlib.util.IWxCallback;

import java.util.Map;

public class TaskReceiverMgr {

    private static final TaskReceiverMgr INSTANCE = new TaskReceiverMgr();

    public static TaskReceiverMgr getInstance() {
        return INSTANCE;
    }

    public void beginTask(int taskId, Map<String, Object> params, Object extra) {
        Object callback = params != null ? params.get("callback") : null;
        if (callback instanceof IWxCallback) {
            ((IWxCallback) callback).onError(-1, "IM service is not available");
        }
    }
}
