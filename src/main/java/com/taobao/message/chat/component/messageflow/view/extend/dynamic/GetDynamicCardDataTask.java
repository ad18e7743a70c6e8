/*
 * Fetches dynamic card content for one business type and id through the CascProtocolService
 * registered in GlobalContainer, running as a ConcurrentExecuteOneceTask. The constructor adds the
 * caller's callback to the inherited callback list. excute sends the request, and the request
 * callback passes the raw string result, or the error code and message, to the base class's
 * onSuccess and onError.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.kit.callback.CallBack2;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.task.ConcurrentExecuteOneceTask;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.MessageLog;

public class GetDynamicCardDataTask extends ConcurrentExecuteOneceTask {

    private String mIdentifier;
    private String mBizType;
    private String mBizUuid;

    public GetDynamicCardDataTask(String identifier, String bizType, String bizUuid, String taskId, CallBack2 callBack2){
        // Both base keys join bizType and bizUuid with underscores; for example bizType "a",
        // bizUuid "b" and taskId "7" give "a_b_7" and "a_b_injectDependencies", so the second key
        // does not depend on taskId.
        super(bizType + "_" + bizUuid + "_" + taskId, bizType + "_" + bizUuid + "_" + "injectDependencies", taskId);
        this.mIdentifier = identifier;
        this.mBizType = bizType;
        this.mBizUuid = bizUuid;
        this.mCallBacks.add(callBack2);
    }

    @Override
    public void excute() {
        reqDynamicCardContent(mIdentifier, mBizType, mBizUuid);
    }

    @Override
    public Object getCacheObject(Object... objects) {
        // The first argument becomes the value to cache, and a null varargs array yields null.
        if (objects != null){
            return objects[0];
        }
        return null;
    }

    private void reqDynamicCardContent(String identifier, String bizType, String bizUuid) {
        JSONObject requestJSON = new JSONObject();
        try {
            requestJSON.put("bizType", bizType);
            requestJSON.put("bizUuid", bizUuid);
        } catch (JSONException e) {
            MessageLog.e("WXActionService", "JSONException in reqDynamicCardContent():" + e.getMessage());
        }
        // Only logs the parameters when both are present; the request below is sent either way.
        if (bizType != null && bizUuid != null) {
            MessageLog.e("WXActionService", "reqDynamicCardContent, bizType:" + bizType + ", bizUuid:" + bizUuid);
        }
        GlobalContainer.getInstance().get(CascProtocolService.class).cascRequest(identifier, "dynamic_msg",
                "cntaobao", requestJSON.toString(), new RequestCallbackWrapper<String>() {
                    @Override
                    public void onSuccess(String result) {
                        GetDynamicCardDataTask.this.onSuccess(result);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        GetDynamicCardDataTask.this.onError(errorCode, errorMsg);
                    }
                });
    }
}
