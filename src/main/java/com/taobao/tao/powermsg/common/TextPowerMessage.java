/*
 * Encodes the text and an optional string map into a SysBizV1.TextMessage protobuf as the message
 * payload. toData fills super.data, and fromData parses it back into text and value.
 */
package com.taobao.tao.powermsg.common;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.Map;

public class TextPowerMessage extends PowerMessage {

    public byte[] data;
    public String text;
    /**
     * Separate from the superclass type, which the constructor and toData set to 101.
     */
    public int type;
    public Map<String,String> value;

    public TextPowerMessage() {
        super.type = 101;
    }

    @Override
    public void toData() {
        super.type = 101;
        SysBizV1.TextMessage textMessage = new SysBizV1.TextMessage();
        textMessage.message = text;
        // A null map leaves params at the protobuf default.
        if(value != null){
            textMessage.params = value;
        }
        super.data = SysBizV1.TextMessage.toByteArray(textMessage);
    }

    @Override
    public void fromData() {
        try {
            SysBizV1.TextMessage textMessage = SysBizV1.TextMessage.parseFrom(super.data);
            text = textMessage.message;
            value = textMessage.params;
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
    }
}
