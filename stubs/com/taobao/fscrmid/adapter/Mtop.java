/* Stand-in for the video feed SDK's gateway adapter (outside SDK): sends a request through the
 * gateway client (MtopBuilder) and hands the answer back parsed by the caller's listener; success
 * and failure alike, on the main thread. */
package com.taobao.fscrmid.adapter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.contentbase.ValueSpace;
import com.taobao.fscrmid.remote.MediaContentDetailRequest;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class Mtop {

    public interface JSONRequestCallback<T> {
        void onSuccess(MtopResponse response, JSONObject originJSONObject, T typedResponse);

        void onError(MtopResponse response);
    }

    public interface IParseResponseListener<T> {
        T parseResponse(byte[] data, Class<T> clazz);
    }

    public <T> void send(ValueSpace valueSpace, MediaContentDetailRequest request, JSONRequestCallback<T> callback,
                         IParseResponseListener<T> listener, Class<T> clazz) {
        sendWithPrefetch(valueSpace, request.toJsonObject(), callback, listener, clazz);
    }

    /** request: {"API_NAME", "VERSION", and the parameters}; no prefetch cache is kept here. */
    public <T> void sendWithPrefetch(ValueSpace valueSpace, JSONObject request, final JSONRequestCallback<T> callback,
                                     final IParseResponseListener<T> listener, final Class<T> clazz) {
        JSONObject data = new JSONObject(request);
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName((String) data.remove("API_NAME"));
        mtopRequest.setVersion((String) data.remove("VERSION"));
        mtopRequest.setData(data.toJSONString());
        new MtopBuilder(mtopRequest, null)
                .handler(new Handler(Looper.getMainLooper()))
                .addListener((MtopCallback.MtopFinishListener) (event, context) -> {
                    MtopResponse response = event.getMtopResponse();
                    if (!response.isApiSuccess()) {
                        callback.onError(response);
                        return;
                    }
                    byte[] bytes = response.getBytedata();
                    JSONObject origin = bytes == null ? null : JSON.parseObject(new String(bytes));
                    callback.onSuccess(response, origin, listener.parseResponse(bytes, clazz));
                })
                .asyncRequest();
    }
}
