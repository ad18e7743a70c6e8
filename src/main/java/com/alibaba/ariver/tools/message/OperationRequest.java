/*
 * Builds outgoing operation messages that combine the current device id and app id from the tools
 * manager with a caller's JSON payload. obtain reuses an object from a static free list, or makes
 * a new one when that list is empty. recycle clears the object and returns it to the list, which
 * holds at most 25, so callers must finish serializing before recycling.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.fastjson.JSONObject;

public class OperationRequest extends BaseRequest {

    private String deviceId;
    private String appId;
    private JSONObject data;

    /**
     * The ids are read at creation, so a later app switch does not change this message.
     */
    public OperationRequest(MessageType messageType, JSONObject data) {
        super(messageType);
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        this.deviceId = toolsManager.getContext().getDeviceId();
        this.appId = toolsManager.getCurrentAppId();
        this.data = data;
    }

    /**
     * Builds a new object on each call. The payload is held by reference, so later edits to it
     * show in the output.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageType", getMessageType());
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("appId", appId);
        jsonObject.put("data", data);
        return jsonObject;
    }

    @Override
    public String toJSONString() {
        return toJSON().toJSONString();
    }

    /**
     * Links to the next free instance while pooled, and is null once handed out.
     */
    public OperationRequest next;
    private static final int MAX_POOL_SIZE = 25;

    /**
     * When the pool already holds 25, the cleared object is simply dropped.
     */
    public void recycle() {
        messageType = null;
        deviceId = null;
        appId = null;
        data = null;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    private static OperationRequest sPool;
    private static final Object sPoolSync = new Object();
    private static int sPoolSize = 0;


    /**
     * Pops the head of the list under the lock, and creates a new instance outside the lock when
     * the list is empty.
     */
    public static OperationRequest obtain(MessageType messageType, JSONObject data) {
        synchronized (sPoolSync) {
            if (sPool != null) {
                RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
                OperationRequest m = sPool;
                sPool = m.next;
                m.next = null;
                m.messageType = messageType;
                m.deviceId = toolsManager.getContext().getDeviceId();
                m.appId = toolsManager.getCurrentAppId();
                m.data = data;
                sPoolSize--;
                return m;
            }
        }
        return new OperationRequest(messageType, data);
    }
}
