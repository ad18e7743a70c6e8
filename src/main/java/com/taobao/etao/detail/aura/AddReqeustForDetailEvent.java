/*
 * Handles a request event by taking an mtop configuration from the event fields and sending it as
 * a generic request. The AURA entry point reads the mtopConfig object and passes it, with the
 * Android context, to the JSON entry point. That entry point splits the config into API name,
 * version and data and calls sendRequest. The callback shows a toast only when no result came
 * back; for a result it inspects ret and data in the full JSON. Each method first hands the whole
 * call to a supporting hook and returns.
 */
package com.taobao.etao.detail.aura;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.net.RxMtopResponse;
import telnenor.com.unwdetail.aura.event.IUNWExtendAuraEvent;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.sns.web.jsbridge.EtaoCommonRequest;
import com.taobao.sns.web.jsbridge.EtaoCommonResponse;

import java.util.Objects;

public class AddReqeustForDetailEvent implements IUNWExtendAuraEvent {

    /**
     * Static hook read at the start of every method. When InstrumentAPI reports support for the
     * method's id string, the receiver and arguments are dispatched to it and the normal body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "AddReqeustForDetailEvent";

    public static final String EVENT_TYPE = "request";

    @Override
    public void executeEvent(AURAUserContext auraUserContext, AURAEventIO auraEventIO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, auraUserContext, auraEventIO});
            return;
        }
        // getJSONObject gives null for a missing mtopConfig key, and the overload below reads from
        // that object without a null check.
        JSONObject mtopConfig = auraEventIO.getEventModel().getEventFields().getJSONObject("mtopConfig");
        executeEvent(auraUserContext.getContext(),mtopConfig);
    }

    /**
     * Builds a request from the API name, version and data, attaches an anonymous listener and
     * sends it at once; nothing is returned to the caller, and the outcome only affects what the
     * listener shows.
     */
    public void sendRequest(String apiMethod, String apiVersion, JSONObject data){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, apiMethod, apiVersion, data});
            return;
        }
        new EtaoCommonRequest(apiMethod, apiVersion, data, new EtaoCommonRequest.CallbackListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void complete(RxMtopResponse<EtaoCommonResponse> response) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, response});
                    return;
                }
                // A missing response or result counts as failure. The failure toast is skipped
                // when there is no current activity or that activity is finishing.
                if (response == null || response.result == null){
                    Activity activity = UNWManager.getInstance().getService(IRouter.class).getCurrentActivity();
                    if (activity != null){
                        if (!activity.isFinishing()){
                            Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }
                String data = Objects.toString(response.result.data);
                String all = Objects.toString(response.result.all);
                String ret = Objects.toString(response.result.ret);
                try {

                    JSONObject jsonObject = response.result.all;
                    // Only a result carrying both ret and data is examined. The first ret entry is
                    // split on "::" and its leading part is compared with SUCCESS, so
                    // "SUCCESS::ok" yields "SUCCESS". Exceptions from absent or mistyped fields
                    // are caught, so the callback does not throw.
                    if (jsonObject.containsKey("ret") && jsonObject.containsKey("data")){
                        JSONArray jsonArray = jsonObject.getJSONArray("ret");
                        String result = jsonArray.getString(0).split("::")[0];
                        if (result.equals("SUCCESS")){
                            String info = jsonObject.getJSONObject("data").getString("toastMsg");
                        }else {
                            String info = jsonObject.getJSONObject("data").toString();
                        }
                    }
                }catch (Exception e){
                    String message = e.getMessage();
                }

            }
        }).sendRequest();
    }

    @Override
    public void executeEvent(Context context, JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, jsonObject});
            return;
        }
        // The config must supply apiMethod, apiVersion and a data object; a missing key comes
        // through as null and is passed on unchanged.
        String apiMethod = jsonObject.getString("apiMethod");
        String apiVersion = jsonObject.getString("apiVersion");
        JSONObject data = jsonObject.getJSONObject("data");
        sendRequest(apiMethod, apiVersion, data);

        String string = data.toString();

    }

    @Override
    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return EVENT_TYPE;
    }
}
