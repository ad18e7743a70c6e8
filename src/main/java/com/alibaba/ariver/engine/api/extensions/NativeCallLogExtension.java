/*
 * Writes two AppLogger records for each native call, one when it is dispatched and one when its
 * result is sent back. Both records carry the node id as parent id, the call id as group id and
 * the call name as API name, which lets the start record and the end record of one call be
 * matched. The start record has state "start" and the call params as data. The end record has
 * state "success" or "error", decided from the result's "error" field. An Exception thrown while a
 * record is built or written is caught and reported through RVLogger, so logging does not fail the
 * call. The initialize and finalize hooks have no local body.
 */
package com.alibaba.ariver.engine.api.extensions;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.point.NativeCallDispatchPoint;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.kernel.common.log.ApiLog;
import com.alibaba.ariver.kernel.common.log.AppLogger;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class NativeCallLogExtension implements NativeCallDispatchPoint, NativeCallResultPoint {

    /**
     * When this static hook is set, every method in the class passes its call to ipc$dispatch,
     * with a signature string and its arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "AriverEngine:NativeCallLogExtension";

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }

    @Override // com.alibaba.ariver.engine.api.point.NativeCallDispatchPoint
    public void onCallDispatch(NativeCallContext nativeCallContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCallDispatch.(Lcom/alibaba/ariver/engine/api/bridge/model/NativeCallContext;)V", new Object[]{this, nativeCallContext});
            return;
        }
        try {
            // Appending "" turns the numeric node id into a String. A null node or null params
            // throws a NullPointerException, which the catch below logs.
            ApiLog.Builder groupId = new ApiLog.Builder().setParentId(nativeCallContext.getNode().getNodeId() + "").setGroupId(nativeCallContext.getId()).setState("start").setApiName(nativeCallContext.getName());
            AppLogger.log(groupId.setData(nativeCallContext.getParams().toString()).build());
        } catch (Exception e) {
            RVLogger.e(TAG, "onCallDispatch log error", e);
        }
    }

    @Override // com.alibaba.ariver.engine.api.point.NativeCallResultPoint
    public void onSendBack(NativeCallContext nativeCallContext, JSONObject jSONObject) {
        // Data logged in place of a result when the result object is null.
        String emptyData = "";
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onSendBack.(Lcom/alibaba/ariver/engine/api/bridge/model/NativeCallContext;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, nativeCallContext, jSONObject});
            return;
        }
        try {
            RVLogger.d(TAG, "onSendBack context:" + nativeCallContext + " result:" + jSONObject);
            ApiLog.Builder groupId = new ApiLog.Builder().setParentId(nativeCallContext.getNode().getNodeId() + "").setData(jSONObject == null ? emptyData : jSONObject.toString()).setApiName(nativeCallContext.getName()).setGroupId(nativeCallContext.getId());
            // A missing "error" key or a value of 0 counts as success. Any other integer gives
            // state "error" and sets that integer as the error code. For example, {"error":2} logs
            // error with errCode 2, and a null result logs success with empty data.
            if (jSONObject != null) {
                Integer integer = jSONObject.getInteger("error");
                if (integer == null || integer.intValue() == 0) {
                    groupId.setState("success");
                } else {
                    groupId.setState("error");
                    groupId.setErrCode(integer);
                }
            } else {
                groupId.setState("success");
            }
            AppLogger.log(groupId.build());
        } catch (Exception e) {
            RVLogger.e(TAG, "onSendBack log error", e);
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
        }
    }
}
