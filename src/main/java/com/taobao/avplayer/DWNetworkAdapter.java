/*
 * Turns a DWRequest into a gateway request carrying its parameters as one JSON string, sends it
 * asynchronously, and converts the answer into a DWResponse for the listener. The callback is
 * posted through a Handler on the main looper, so listener code runs on the main thread.
 */
package com.taobao.avplayer;

import android.os.Handler;
import android.os.Looper;

import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;

import org.json.JSONObject;

import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Sends a DWRequest through the gateway and tells the listener on the main thread: onSuccess with
 * the answer's data when the API succeeded, onError with its code and message otherwise.
 */
public class DWNetworkAdapter {

    public void sendRequest(final IDWNetworkListener listener, DWRequest request) {
        // A null request is dropped without any callback.
        if (request == null) {
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.apiName);
        mtopRequest.setVersion(request.apiVersion);
        // The request's needLogin flag is passed on as the gateway's needEcode setting.
        mtopRequest.setNeedEcode(request.needLogin);
        JSONObject data = new JSONObject();
        if (request.paramMap != null) {
            // A null value leaves its key out. If put rejects an entry, the copy stops there,
            // keeps the entries already added, and the request is still sent, e.g. as
            // {"itemId":"1"}.
            try {
                for (Map.Entry<String, String> entry : request.paramMap.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception ignore) {
            }
        }
        mtopRequest.setData(data.toString());
        Mtop.instance(null).build(mtopRequest, null)
                .handler(new Handler(Looper.getMainLooper()))
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object context) {
                        // With no listener the request is still sent and its answer is discarded.
                        if (listener == null) {
                            return;
                        }
                        MtopResponse mtopResponse = event.getMtopResponse();
                        DWResponse response = new DWResponse();
                        // With no response object the listener gets an empty DWResponse through
                        // onError.
                        if (mtopResponse != null) {
                            response.data = mtopResponse.getDataJsonObject();
                            response.errorCode = mtopResponse.getRetCode();
                            response.errorMsg = mtopResponse.getRetMsg();
                            response.httpCode = mtopResponse.getResponseCode();
                        }
                        // Success is decided by isApiSuccess alone, and the error fields are
                        // filled even on success.
                        if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                            listener.onSuccess(response);
                        } else {
                            listener.onError(response);
                        }
                    }
                }).asyncRequest();
    }
}
