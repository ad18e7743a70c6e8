/*
 * Assembles the purchase API request parameters from the intent, then merges extra parameters from
 * the API settings and the protocol features into the "exParams" JSON string. Failures in either
 * public method are logged and returned as null, so callers must handle a null result.
 */
package com.taobao.android.purchase;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.utils.ParamsMaker;
import com.taobao.android.tbpurchase.ext.TBApiSettingUtil;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.imp.DMRequester;
import com.taobao.android.ultron.datamodel.util.TimeTrace;

import java.util.Map;

@Keep
public class TShceduleExt {
    private static final String TAG = "TShceduleExt";

    public static JSONObject getPurchaseApiParams(Context context, Intent intent) {
        try {
            TimeTrace.beginSection("getPurchaseApiParams");
            Map<String, String> params = ParamsMaker.makeBuildOrderParams(context, intent);
            // A null from getPurchaseExParams is dereferenced in mergeExParams; the resulting
            // exception reaches the catch below and yields null.
            JSONObject exParamsJson = getPurchaseExParams(context);
            mergeExParams(params, exParamsJson);
            // The static uploadUltronData flag adds one more adjustment of the finished
            // parameters.
            if (DMRequester.uploadUltronData) {
                DMRequester.modifyExParams(params);
            }
            JSONObject apiParams = new JSONObject();
            apiParams.putAll(params);
            TimeTrace.endSection("getPurchaseApiParams");
            return apiParams;
        } catch (Exception e) {
            UnifyLog.e(TAG, e.toString());
        }
        return null;
    }

    public static JSONObject getPurchaseExParams(Context context) {
        try {
            // When parsing yields null, an empty object is used so the feature parameters can
            // still be added.
            JSONObject exParams = JSON.parseObject((String) TBApiSettingUtil.getTBExtParams(context).get("exParams"));
            if (exParams == null) {
                exParams = new JSONObject();
            }
            // Feature parameters are added last, so on a key clash they win: settings {"a":"1"}
            // and features {"a":"2"} give {"a":"2"}.
            JSONObject featureExParams = PurchasePresenter.getProtocolFeaturesExParamsJson(context, new TBPurchaseSwitch());
            exParams.putAll(featureExParams);
            return exParams;
        } catch (Exception e) {
            UnifyLog.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Feature entries overwrite same-named keys in the existing exParams: old {"x":1,"y":1} with
     * {"y":2} gives {"x":1,"y":2}.
     */
    private static void mergeExParams(Map<String, String> params, JSONObject featureExParams) {
        String exParamsOld = params.get("exParams");
        if (TextUtils.isEmpty(exParamsOld)) {
            params.put("exParams", featureExParams.toJSONString());
        } else {
            JSONObject exParamsOldJson = null;
            try {
                exParamsOldJson = JSON.parseObject(exParamsOld);
            } catch (Exception e) {
            }
            if (null == exParamsOldJson) {
                exParamsOldJson = new JSONObject();
            }
            exParamsOldJson.putAll(featureExParams);
            params.put("exParams", exParamsOldJson.toJSONString());
        }
    }
}
