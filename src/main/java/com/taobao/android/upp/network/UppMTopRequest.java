/*
 * Sends a plan request built from UPPRequestParams through RemoteBusiness and passes the outcome
 * to a caller's callback. execute stores the callback, builds the request with the app ttid,
 * registers the inner listener and starts it. The listener sends success, error and system error
 * into process, which calls the callback, then each outcome is reported through RequestTrack.
 */
package com.taobao.android.upp.network;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.network.RequestTrack;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UppMTopRequest {
    private static final String TAG = "UppMTopRequest";
    // 请求的参数对象
    private UPPRequestParams uPPRequestParams;
    // 请求对象
    private RemoteBusiness remoteBusiness;
    /**
     * Replaced on each execute and read by the listener when a response arrives; it may be null,
     * and process checks for that.
     */
    public UppMTopRequest.UppMTopRequestCallback requestCallback;
    // 监听器
    private UppMTopRequest.AwesomeMtopListener listener = new UppMTopRequest.AwesomeMtopListener();

    public UppMTopRequest(UPPRequestParams params) {
        this.uPPRequestParams = params;
    }

    /**
     * 中断请求
     */
    public void cancelTask() {
        // remoteBusiness is only set by execute, so cancelling before execute does nothing.
        if (remoteBusiness != null) {
            remoteBusiness.cancelRequest();
        }
    }

    public void execute(UppMTopRequestCallback callback) {
        // Stored before the request starts so the listener can reach the callback when the
        // response comes back.
        this.requestCallback = callback;
        TLog.logd(TAG, "execute");
        String ttid = BehaviX.getTTID();
        // A new RemoteBusiness is built on every execute, so cancelTask only affects the latest
        // request.
        this.remoteBusiness = RemoteBusiness.build(uPPRequestParams,ttid);
        this.remoteBusiness.registerListener(listener).startRequest(UppConfigContentResponse.class);
        if(callback != null){
            callback.start();
        }
    }


    public void requestTrack(MtopResponse mtopResponse) {
        // The extra info sent with the state is null when params are null.
        RequestTrack.commitState(mtopResponse, getOtherInfo(uPPRequestParams));
    }

    private JSONObject getOtherInfo(UPPRequestParams params) {
        if(params == null){
            return null;
        }
        JSONObject otherInfo = new JSONObject();
        otherInfo.put("requestType",params.requestType);
        otherInfo.put("publishId", params.publishId);
        return otherInfo;
    }

    /**
     * mtop接口回调
     */
    public class AwesomeMtopListener implements IRemoteBaseListener {

        @Override
        public void onError(int requestType, MtopResponse mtopResponse, Object o) {
            process(false, null, mtopResponse, o);
            requestTrack(mtopResponse);
        }

        @Override
        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // The cast relies on startRequest having been given UppConfigContentResponse.class in
            // execute.
            process(true, ((UppConfigContentResponse) baseOutDo).getData(), mtopResponse, o);
            requestTrack(mtopResponse);
        }

        @Override
        public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
            // System errors take the same path as ordinary errors, including the RequestTrack
            // commit.
            onError(requestType, mtopResponse, o);
        }

        public void process(boolean success, PlanConfigContent data, MtopResponse mtopResponse, Object o) {
            if (success) {
                //成功
                if(UppMTopRequest.this.requestCallback != null){
                    UppMTopRequest.this.requestCallback.success(data);
                }
            } else {
                //失败
                if (mtopResponse != null) {
                    // A failure that has no response object reaches neither the callback nor the
                    // log.
                    if(UppMTopRequest.this.requestCallback != null){
                        UppMTopRequest.this.requestCallback.error(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    }
                }
            }
            // Logs the return code and API name for success and failure alike.
            if (mtopResponse != null) {
                TLog.logd(TAG + ".process", mtopResponse.getRetCode() + "," + mtopResponse.getApi());
            }
        }
    }

    public static interface UppMTopRequestCallback {
        void success(PlanConfigContent policies);

        void error(String code, String msg);

        void start();
    }
}
