/*
 * Exposes A/B-test operations to web pages through the WindVane JS bridge. execute picks a branch
 * by action name, reads JSON parameters where the action needs them, calls into AntManager or
 * AntLifecycleManager, and answers the page through the callback. Every known action answers with
 * callback.success, except a getBucket that fails, which answers with callback.error.
 */
package com.tmall.wireless.ant.internal.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.tmall.wireless.ant.AntManager;
import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;

import org.json.JSONObject;

public class AntJsPlugin extends WVApiPlugin {
    private static final String ACTION_UPDATE_ANT_DATA = "updateAntData";
    private static final String ACTION_GET_BUCKET = "getBucket";
    private static final String ACTION_GET_ALL_EXPERIMENTS = "getAllExp";

    /**
     * Returns true for the known actions. An unknown action, or a getBucket failure after
     * callback.error() has been sent, returns false.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        if (ACTION_GET_ALL_EXPERIMENTS.equals(action)) {
            // The experiment info string goes back to the page as is, under the key "result",
            // without being parsed.
            String jsonObject = AntLifecycleManager.getInstance().getAllExperimentInfo();
            result.addData("result", jsonObject);
            callback.success(result);
        } else if (ACTION_GET_BUCKET.equals(action)) {
            try {
                // A null or malformed params string makes the JSONObject constructor throw, which
                // ends in the catch below; missing "component" or "module" keys become empty
                // strings through optString.
                JSONObject jsonObject = new JSONObject(params);
                String component = jsonObject.optString("component");
                String indexKey = jsonObject.optString("module");
                String bucket = AntManager.getInstance().getBucket(component, indexKey);
                result.addData("result", bucket);
                callback.success(result);
            } catch (Exception e) {
                callback.error();
                return false;
            }
        } else if (ACTION_UPDATE_ANT_DATA.equals(action)) {
            // Passes the fetch mode "hybrid", where the Orange listener in AbsAntStore passes
            // "orange", so each trigger of a refresh carries its own mode.
            AntLifecycleManager.getInstance().updateAntData("hybrid");
            callback.success(WVResult.RET_SUCCESS);
        } else {
            return false;
        }
        return true;
    }
}
