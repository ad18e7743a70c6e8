/*
 * asyncRequest builds a gateway call from the task's request and retry count, sends it
 * asynchronously and keeps its ApiID. The finish callback turns the gateway answer into a
 * NetResponse for the listener, and cancel uses the stored ApiID to stop the call.
 */
package com.taobao.alimama.net.core.request;

import com.taobao.alimama.net.core.response.NetResponse;
import com.taobao.alimama.net.core.response.NetResponseListener;
import com.taobao.alimama.net.core.task.MtopRequestTask;
import com.taobao.utils.Global;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Sends a task's request object through the gateway. The answer's ret code becomes the response code
 * ("SUCCESS" when the api succeeded) and its data bytes the response data.
 */
public class MtopRequest extends AbsNetRequest<MtopRequestTask> {
    /**
     * This holds the call in flight. A second asyncRequest overwrites it, so cancel then reaches
     * only the latest call.
     */
    private ApiID mApiID;

    @Override
    public void asyncRequest(MtopRequestTask task, final NetResponseListener listener) {
        mApiID = Mtop.instance(Global.getApplication())
                .build(task.getRequest(), null)
                .retryTime(task.getRetryTimes())
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object context) {
                        NetResponse netResponse = new NetResponse();
                        // With no event or no response, the listener still gets a NetResponse
                        // whose fields keep their defaults.
                        MtopResponse response = event == null ? null : event.getMtopResponse();
                        if (response != null) {
                            netResponse.code = response.getRetCode();
                            netResponse.codeMsg = response.getRetMsg();
                            netResponse.data = response.getBytedata();
                        }
                        if (listener != null) {
                            listener.onFinished(netResponse);
                        }
                    }
                })
                .asyncRequest();
    }

    @Override
    public void cancel() {
        if (mApiID != null) {
            mApiID.cancelApiCall();
            // Clearing the ID makes a repeated cancel do nothing.
            mApiID = null;
        }
    }

    @Override
    public String netType() {
        return "MtopRequest";
    }
}
