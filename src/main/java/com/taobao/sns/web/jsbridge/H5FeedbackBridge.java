/*
 * Adds a JS plugin that uploads feedback log files with the "FEEDBACK" prefix when a page calls
 * startDiagnose. The upload runs only while SwitchConsult allows automatic uploads. The page's
 * JSON params are sent with it as a map.
 */
package com.taobao.sns.web.jsbridge;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.ali.user.mobile.log.TLogAdapter;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.LogFileUploadManager;

import org.json.JSONObject;

public class H5FeedbackBridge extends WVApiPlugin
{
    public static void register() {
        // The plugin is exposed to pages under the name "DiagnoseBridge" and must be registered
        // before pages can call it.
        WVPluginManager.registerPlugin("DiagnoseBridge", H5FeedbackBridge.class);
    }
    
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Both the action name and the runtime switch must match. Otherwise nothing is uploaded.
        if ("startDiagnose".equals(action) && SwitchConsult.isUseTlogAutoUpload()) {
            LogFileUploadManager lm = new LogFileUploadManager(UNWManager.getInstance().application);
            try {
                // params must be a JSON object string. If parsing or conversion throws, the catch
                // below reports it.
                lm.uploadWithFilePrefix("FEEDBACK", "yitao_feedback_21783927", ConvertUtils
                    .json2map(new JSONObject(params)), new FileUploadListener() {
                    @Override
                    public void onSucessed(String key, String tpye) {
                        // The upload listener only writes log lines. The JS callback is not given
                        // the result.
                        TLogAdapter.d("Tlog", "uploadWithFilePrefix success!");
                    }

                    @Override
                    public void onError(String key, String tpye, String msg) {
                        TLogAdapter.d("Tlog", "uploadWithFilePrefix failure! " + tpye + " msg:" + msg);
                    }
                });
            } catch (Throwable t) {
                // Any throwable from building or starting the upload is reported through the
                // component manager and not thrown further.
                EtaoComponentManager.getInstance()
                    .uploadThrowable("H5FeedbackBridge", "H5FeedbackBridge", t);
            }
        }
        // execute returns false for every action, including startDiagnose.
        return false;
    }
}
