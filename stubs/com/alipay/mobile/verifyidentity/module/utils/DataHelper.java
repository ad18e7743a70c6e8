/* Stand-in for the verify-identity SDK's biometric module data (outside SDK): reads the module's start data (a JSON
 * object: predata_type, challenge, hasOthers, alertText, nextproduct, preData, newUiParams), builds the data of the
 * VERIFY_BIOMETRIC request from the local check, logs behaviour to android.util.Log and ends the module through
 * MicroModuleContext. */
package com.alipay.mobile.verifyidentity.module.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

public class DataHelper {

    private static final String TAG = "DataHelper";

    private final MicroModule module;
    private boolean independent;

    public String predata_type;
    public String challenge;
    public boolean hasOthers;
    public String alertText;
    public String nextproduct;
    public JSONObject preDataJson;
    public JSONObject newUiParamsObj;
    public String fingerprintResultData;

    public DataHelper(MicroModule module) {
        this.module = module;
    }

    public void parseInitData(String json, boolean independentFlag) {
        independent = independentFlag;
        JSONObject data = json == null ? null : JSON.parseObject(json);
        if (data == null) {
            return;
        }
        predata_type = data.getString("predata_type");
        challenge = data.getString("challenge");
        hasOthers = data.getBooleanValue("hasOthers");
        alertText = data.getString("alertText");
        nextproduct = data.getString("nextproduct");
        preDataJson = data.getJSONObject("preData");
        newUiParamsObj = data.getJSONObject("newUiParams");
    }

    public boolean isFP() {
        return "FP".equalsIgnoreCase(predata_type);
    }

    public boolean isFACEID() {
        return independent && !isFP();
    }

    public void buildRequestData(String type, boolean localSuccess, AuthenticatorResponse response) {
        JSONObject data = new JSONObject();
        data.put("predata_type", type);
        data.put("localResult", localSuccess);
        data.put("resultCode", response.getResult());
        data.put("data", response.getData());
        fingerprintResultData = data.toJSONString();
    }

    public void logBehavior(String action, String seedId, Object extra) {
        Log.i(TAG, action + " " + seedId);
    }

    public void logFpResBehavior(String code, String side) {
        Log.i(TAG, "fp result " + code + " (" + side + ")");
    }

    public void exceptionLogBehavior(String code) {
        Log.w(TAG, "fp exception " + code);
    }

    /**
     * Ends the module: null goes on to the payment password, a DefaultModuleResult ends with its code, a server
     * answer with the server's verdict.
     */
    public void notifyResult(Object result) {
        MicroModuleContext.getInstance().notifyAndFinishModule(module.getVerifyId(), module.getToken(),
                module.getModuleName(), result);
    }
}
