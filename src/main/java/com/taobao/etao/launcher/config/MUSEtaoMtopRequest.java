/*
 * Overrides send so that SKU adjust requests are rewritten before the parent sends them: the
 * top-level ttid is replaced with the configured one, and exParams gets etaoTtid and detailFrom.
 * Other requests are parsed and re-serialized without change.
 */
package com.taobao.etao.launcher.config;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwdetail.utils.UNWSKUOrangeConfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_ability.mtop.MUSMtopModule;
import com.taobao.android.weex_ability.mtop.MUSMtopRequest;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;

/**
 * 对weex-ability-mtop进行覆盖，对SKU请求：
 *  1.将ttid替换为配置的ttid
 *  2.注入detailFrom到exParams
 *  3.注入etaoTtid到exParams
 */
public class MUSEtaoMtopRequest extends MUSMtopRequest{


    public MUSEtaoMtopRequest(MUSMtopModule.MTOP_VERSION version) {
        super(version);
    }

    private boolean isSKU(JSONObject paramsObject) {
        if (paramsObject == null || TextUtils.isEmpty(paramsObject.getString("api"))) {
            return false;
        }
        // Only the exact API name "mtop.taobao.sku.data.adjust" counts as SKU.
        return TextUtils.equals(paramsObject.getString("api"), "mtop.taobao.sku.data.adjust");
    }
    @Override
    public void send(MUSInstance instance,String request,final MUSCallback callback, MUSCallback errorCallback) {
        JSONObject paramObject = JSON.parseObject(request);
        if(isSKU(paramObject)){
            try {
                IAppEnvironment appEnvironment = UNWManager.getInstance().getService(IAppEnvironment.class);
                // The app's own ttid, empty when no environment service is registered, goes into
                // exParams, while the top-level ttid is overwritten with the configured value.
                String ttid = appEnvironment == null ? "" : appEnvironment.getTTid();
                paramObject.put("ttid", UNWSKUOrangeConfig.getConfigTtid());
                if (paramObject.getJSONObject("data")!= null) {
                    // Fields are injected only when data.exParams reads as an object; it is then
                    // written back as a JSON string, so {"a":1} becomes
                    // "{\"a\":1,\"etaoTtid\":...,\"detailFrom\":\"etao\"}".
                    JSONObject exParams = paramObject.getJSONObject("data").getJSONObject("exParams");
                    if (exParams != null) {
                        exParams.put("etaoTtid", ttid);
                        exParams.put("detailFrom","etao");
                        paramObject.getJSONObject("data").put("exParams", exParams.toJSONString());
                    }
                }
            } catch (Throwable e) {
                // A failure is only printed, and the request is still sent, possibly partly
                // rewritten.
                e.printStackTrace();
            }

        }

        super.send(instance,paramObject.toJSONString(),callback,errorCallback);
    }


}
