/*
 * Parses a JSON message string once, in the constructor, into message type, status, device id, app
 * id, error code, error message and a data object. These are exposed only through getters, with no
 * setters. parseFromMessage is a static shortcut for the same constructor.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class BaseResponse {

    private MessageType messageType;
    private String status;
    private String deviceId;
    private String appId;
    private int errorCode;
    private String errorMessage;
    private JSONObject data;

    public static BaseResponse parseFromMessage(String message) {
        return new BaseResponse(message);
    }

    /**
     * Missing keys leave the string fields and data null and errorCode 0, because getIntValue
     * falls back to zero.
     */
    public BaseResponse(String message) {
        JSONObject messageJSON = JSON.parseObject(message);
        this.messageType = MessageHelper.parseMessageTypeFrom(messageJSON);
        this.status = messageJSON.getString("status");
        this.deviceId = messageJSON.getString("deviceId");
        this.appId = messageJSON.getString("appId");
        this.errorCode = messageJSON.getIntValue("errorCode");
        this.errorMessage = messageJSON.getString("errorMessage");
        this.data = messageJSON.getJSONObject("data");
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getStatus() {
        return status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public JSONObject getData() {
        return data;
    }
}
