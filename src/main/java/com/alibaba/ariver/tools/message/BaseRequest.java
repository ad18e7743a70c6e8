/*
 * Base for outgoing tool messages: it holds the message type and serializes only that, as a JSON
 * object with a single messageType field.
 */
package com.alibaba.ariver.tools.message;

public class BaseRequest {

    public MessageType messageType;

    public BaseRequest(MessageType messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType.getType();
    }

    public String toJSONString() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("messageType", getMessageType());
        return jsonObject.toJSONString();
    }

}
