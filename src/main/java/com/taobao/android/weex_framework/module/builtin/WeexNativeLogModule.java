/*
 * Writes script-supplied text to RVLLog under the instance's inspector session id, capping the
 * total per module instance at 512 * 1024 characters.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.weex.inspector.WeexInspector;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class WeexNativeLogModule extends MUSModule {
    public static final String NAME = "nativeLog";

    private int _logSize = 0;

    public WeexNativeLogModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod(uiThread = false)
    public boolean write(String logContent) {
        // The length is counted before the check, so once the cap is passed every later call
        // returns false without logging.
        _logSize += logContent.length();
        if (_logSize > 512 * 1024) {
            return false;
        }
        RVLLog.log("Weex/NativeLog", WeexInspector.getSessionId(getInstance().getInstanceId()), logContent);
        return true;
    }
}
