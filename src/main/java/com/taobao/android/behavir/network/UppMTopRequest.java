/*
 * Wraps a RemoteBusiness request. execute builds it from the params with the app's TTID, applies
 * the headers and the wua option, and registers a listener that turns the response into callback
 * calls. It then notifies start and sends. On success the raw body is decoded as UTF-8 JSON and
 * its "data" object is passed on; system errors are reported the same way as business errors.
 * cancel stops the request that this instance started last.
 */
package com.taobao.android.behavir.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.BehaviX;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends a placement request through the gateway and hands its "data" (or the error) to the callback.
 */
public class UppMTopRequest {
    private final IMTOPDataObject mParams;
    /**
     * Set by execute; cancel before any execute does nothing.
     */
    private RemoteBusiness mRemoteBusiness;

    /**
     * Hears the request start, its data, or its error code and message.
     */
    public interface UppMTopRequestCallback {
        void start();

        void success(JSONObject data);

        void error(String code, String msg);
    }

    public UppMTopRequest(IMTOPDataObject params) {
        this.mParams = params;
    }

    /**
     * Sends the request with the headers; useWua asks the gateway for the device's security token.
     */
    public void execute(boolean needAuth, Map<String, String> headers, boolean useWua, final UppMTopRequestCallback callback) {
        mRemoteBusiness = RemoteBusiness.build(mParams, BehaviX.getTTID());
        // An empty header map is skipped.
        if (headers != null && !headers.isEmpty()) {
            mRemoteBusiness.headers(headers);
        }
        if (useWua) {
            mRemoteBusiness.useWua();
        }
        mRemoteBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                if (callback == null) {
                    return;
                }
                JSONObject data = null;
                try {
                    byte[] bytes = response == null ? null : response.getBytedata();
                    if (bytes != null) {
                        // A decode failure and a missing "data" both fall through to an empty
                        // object.
                        JSONObject body = JSON.parseObject(new String(bytes, "UTF-8"));
                        data = body == null ? null : body.getJSONObject("data");
                    }
                } catch (Exception e) {
                    data = null;
                }
                // success never receives null, so an empty object also stands for an unreadable
                // body.
                callback.success(data == null ? new JSONObject() : data);
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                if (callback != null) {
                    // A null response reports an empty code and message.
                    callback.error(response == null ? "" : response.getRetCode(), response == null ? "" : response.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                // System errors take the error path, so callers see one kind of failure.
                onError(requestType, response, context);
            }
        });
        // start is called before the request is sent.
        if (callback != null) {
            callback.start();
        }
        mRemoteBusiness.startRequest();
    }

    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }
}
