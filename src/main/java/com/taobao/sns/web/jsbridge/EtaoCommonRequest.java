package com.taobao.sns.web.jsbridge;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import telnenor.com.unwbase.net.ApiInfo;
import telnenor.com.unwbase.net.RxMtopRequest;
import telnenor.com.unwbase.net.RxMtopResponse;

/**
 * A gateway request whose api, version and parameters come from a page or a page event: each
 * parameter is sent as text (objects as their JSON), and the whole answer is handed to the
 * listener.
 */
public class EtaoCommonRequest extends RxMtopRequest<EtaoCommonResponse> {

    public interface CallbackListener {
        void complete(RxMtopResponse<EtaoCommonResponse> response);
    }

    private final CallbackListener mListener;

    public EtaoCommonRequest(String apiName, String apiVersion, JSONObject params, CallbackListener listener) {
        setApiInfo(new ApiInfo(apiName, apiVersion));
        mListener = listener;
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value != null) {
                    appendParam(entry.getKey(), value instanceof String ? (String) value : JSONObject.toJSONString(value));
                }
            }
        }
    }

    @Override
    public EtaoCommonResponse decodeResult(JSONObject jsonObject) {
        return new EtaoCommonResponse(jsonObject);
    }

    @Override
    public void sendRequest() {
        sendRequest(new RxMtopResult<EtaoCommonResponse>() {
            @Override
            public void result(RxMtopResponse<EtaoCommonResponse> response) {
                if (mListener != null) {
                    mListener.complete(response);
                }
            }
        });
    }
}
