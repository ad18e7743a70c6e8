/*
 * Weex module that gives the page a few native helpers: opening a URL through Nav, reading the
 * display cutout height, saving and reading the continuous-play setting in ShortVideoSettings, and
 * reporting a CPU name. The callback-style methods put their value under the "result" key of a new
 * map and pass it to the script callback. Nothing is invoked when the callback is null.
 */
package com.taobao.android.interactive.wxplatform.module;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.taobao.android.interactive.shortvideo.ShortVideoSettings;
import com.taobao.android.nav.Nav;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

public class WXInteractiveUtils extends WXModule {

    private static final String TAG = "WXInteractiveUtils";
    @WXModuleAnno
    public void openUrl(String url) {
        // Any navigation error is logged at debug level and swallowed, so the script gets no
        // failure signal.
        try {
            Nav.from(mWXSDKInstance.getContext()).toUri(url);
        } catch (Throwable throwable) {
            Log.d(TAG, throwable.toString());
        }
    }

    /**
     * Returns 0 when the context is not an Activity (the cast throws) or the cutout lookup throws.
     */
    @JSMethod(uiThread = false)
    public int getDisplayCutoutHeight() {
        try {
            int statusBarHeightVal = DWViewUtil.getDisplayCutoutHeight((Activity) mWXSDKInstance.getContext());
            return statusBarHeightVal;
        } catch (Throwable throwable) {
            Log.d(TAG, throwable.toString());
        }
        return 0;
    }

    @JSMethod
    public void setContinuousPlayStatus(boolean status){
        // Saves the setting under an empty user id string, while the getter below reads with
        // whatever userId the script passes.
        ShortVideoSettings.setUserAutoScrollEnabled(status, "");
    }
    @JSMethod
    public void getContinuousPlayStatus(JSCallback jsCallback,String userId){
        if(jsCallback != null){
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("result",ShortVideoSettings.isAutoScrollEnabled(userId));
            jsCallback.invoke(statusMap);
        }
    }

    @JSMethod
    public void getCPUName(JSCallback jsCallback){
        if(jsCallback != null){
            Map<String, Object> statusMap = new HashMap<>();
            // BOARD is reported instead only when HARDWARE equals "qcom" exactly (case-sensitive).
            // Any other HARDWARE value is returned as is.
            String cpuName = "qcom".equals(Build.HARDWARE) ? Build.BOARD : Build.HARDWARE;
            statusMap.put("result",cpuName);
            jsCallback.invoke(statusMap);
        }
    }

}
