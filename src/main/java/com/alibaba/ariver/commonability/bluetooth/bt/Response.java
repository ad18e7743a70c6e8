/*
 * Builds the JSON result objects returned by the Bluetooth socket API. A static factory either
 * marks success or fills in an error code and text, which come either directly from the caller or
 * from one of the predefined Message constants. append then adds further fields, and toJSONObject
 * hands back the underlying object. The Message constants pair a numeric code with text and are
 * also passed to the socket state and error callbacks.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import com.alibaba.fastjson.JSONObject;

public class Response {
    public static final Message DEVICE_NOT_FOUND = Message.createMessage(10002, "device no found");
    public static final Message PERMISSION_DENIED = Message.createMessage(10019, "位置权限未开启");
    public static final Message SOCKET_EXISTED = Message.createMessage(60001, "socket existed");
    public static final Message SOCKET_NO_EXISTED = Message.createMessage(60002, "socket no existed or socket has closed");
    public static final Message DEVICE_NOT_SUPPORT = Message.createMessage(60003, "device is not classic");
    public static final Message OPERATION_TIMEOUT = Message.createMessage(60005, "operation timeout");
    public static final Message USER_DENIED = Message.createMessage(60006, "device boned failed");
    public static final Message CONNECT_ERROR = Message.createMessage(60007, "socket might closed or timeout, read ret: -1");
    public static final Message WRITE_ERROR = Message.createMessage(60009, "write failed");
    public static final Message UNKNOWN_SOCKET_PARAM = Message.createMessage(600010, "unknown socket param! please check socket param");
    public static final Message ILLEGAL_DEVICE_ADDRESS = Message.createMessage(600011, "illegal device address");
    public static final Message NOT_CONNECTED = Message.createMessage(60012, "socket not connected yet !");
    public static final Message NOT_PAIR = Message.createMessage(600013, "device must pair before connect");

    /**
     * Code 3 is shared by PAIR_EXCEPTION, CANCEL_PAIR_EXCEPTION and UNKNOWN, so only the message
     * text or the constant instance tells them apart.
     */
    public static final Message SERVER_SOCKET_INTERRUPTED = Message.createMessage(1, "server socket has interrupted");
    public static final Message CLOSE_BY_API = Message.createMessage(2, "socket closed by api");
    public static final Message PAIR_EXCEPTION = Message.createMessage(3, "pair failed! ");
    public static final Message CANCEL_PAIR_EXCEPTION = Message.createMessage(3, "cancel pair failed! ");
    public static final Message DEVICE_DISCONNECTED = Message.createMessage(4, "device disconnected!");

    public static final Message UNKNOWN = Message.createMessage(3, "unknown error!");


    /**
     * toJSONObject returns this same instance, so an append made later still changes the object an
     * earlier caller received.
     */
    private JSONObject mContent;

    /**
     * Private, so instances come only from the error and success factories.
     */
    private Response() {
        mContent = new JSONObject();
    }

    /**
     * Returns this for chaining. Reusing a key overwrites its earlier value, including the error,
     * message and success keys set by the factories.
     */
    public Response append(String key, Object value) {
        mContent.put(key, value);
        return this;
    }

    public JSONObject toJSONObject() {
        return mContent;
    }


    /**
     * The text is written under both "message" and "errorMessage". For example, error(60009,
     * "write failed") gives {"error":60009,"message":"write failed","errorMessage":"write
     * failed"}.
     */
    public static Response error(int errno, String message) {
        Response response = new Response();
        response.mContent.put("error", errno);
        response.mContent.put("message", message);
        response.mContent.put("errorMessage", message);
        return response;
    }

    /**
     * Copies the code and text out of the Message; a null Message throws NullPointerException.
     */
    public static Response error(Message errorInfo){
        return  error(errorInfo.code, errorInfo.message);
    }

    /**
     * The result carries only "success": true and has no error key.
     */
    public static Response success() {
        Response response = new Response();
        response.mContent.put("success", true);
        return response;
    }

    /**
     * The fields are public and mutable, and each constant above is one shared instance, so
     * changing a field changes it for every user of that constant.
     */
    public static class Message {
        public int code;
        public String message;

        public static Message createMessage(int code, String message) {
            Message errorInfo = new Message();
            errorInfo.code = code;
            errorInfo.message = message;
            return errorInfo;
        }
    }

}
