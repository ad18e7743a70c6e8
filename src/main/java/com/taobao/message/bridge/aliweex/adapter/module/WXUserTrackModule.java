/*
 * Exposes analytics calls to script pages, but every method only writes a debug log line and
 * neither keeps nor sends anything, so no call affects any other.
 */
package com.taobao.message.bridge.aliweex.adapter.module;

import com.taobao.message.bridge.weex.annotation.JSMethod;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api_adapter.weexbase.WXModuleMsg;

import java.util.Map;

/**
 * Plain stand-in for the user-track (analytics) calls of script pages: nothing is uploaded, each
 * call is only logged.
 */
public class WXUserTrackModule extends WXModuleMsg {

    private static final String TAG = "WXUserTrackModule";

    @JSMethod
    public void commitut(String type, int eventId, String pageName, String comName, String arg1, String arg2, String arg3, Map<String, String> params) {
        // arg2 and arg3 are left out of the log line.
        MessageLog.d(TAG, "commitut " + type + " " + eventId + " " + pageName + " " + comName + " " + arg1 + " " + params);
    }

    @JSMethod
    public void customAdvance(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> params) {
        // Handled like commitut: logged only, again without arg2 and arg3.
        MessageLog.d(TAG, "customAdvance " + pageName + " " + eventId + " " + arg1 + " " + params);
    }

    /**
     * The page lifecycle calls log only their own name.
     */
    @JSMethod
    public void pageAppear() {
        MessageLog.d(TAG, "pageAppear");
    }

    @JSMethod
    public void pageDisAppear() {
        MessageLog.d(TAG, "pageDisAppear");
    }

    @JSMethod
    public void skipPage() {
        MessageLog.d(TAG, "skipPage");
    }

    @JSMethod
    public void updateNextPageUtparam(String utParam) {
        // The parameter is logged, not kept, so later pages see no change.
        MessageLog.d(TAG, "updateNextPageUtparam " + utParam);
    }

    @JSMethod
    public void updatePageUtparam(String utParam) {
        MessageLog.d(TAG, "updatePageUtparam " + utParam);
    }
}
