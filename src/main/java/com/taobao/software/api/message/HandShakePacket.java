/*
 * Holds six optional device fields and serializes them with protostuff. The class is its own
 * message and schema, and mergeFrom and writeTo map each field to the number in the message
 * definition above. Java serialization goes through the same schema by GraphIOUtil, with a length
 * prefix. Null fields are skipped when writing, so unset stays distinct from empty. Unknown field
 * numbers go to handleUnknownField when reading.
 */
package com.taobao.software.api.message;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

//message HandShakePacket {
//	optional string imei = 1;
//	optional string mac = 2;
//	optional string serialNo = 3;
//	optional string density = 4;
//	optional int32 screenWidth = 5;
//	optional int32 screenHeight = 6;
//}

/**
 * The device description sent with a request that has no session id yet.
 */
public final class HandShakePacket implements Externalizable, Message<HandShakePacket>, Schema<HandShakePacket> {

    public static Schema<HandShakePacket> getSchema() {
        return DEFAULT_INSTANCE;
    }

    public static HandShakePacket getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returned by getSchema; the schema methods read and write the message passed to them, never
     * this instance's own fields.
     */
    static final HandShakePacket DEFAULT_INSTANCE = new HandShakePacket();

    private String imei;

    private String mac;

    private String serialNo;

    private String density;

    /**
     * Boxed so an unset width stays null and is left out of the output instead of being written as
     * 0.
     */
    private Integer screenWidth;

    private Integer screenHeight;

    public HandShakePacket() {

    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public Integer getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(Integer screenWidth) {
        this.screenWidth = screenWidth;
    }

    public Integer getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(Integer screenHeight) {
        this.screenHeight = screenHeight;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        // Reads a length-prefixed message into this object; fields missing from the stream keep
        // their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<HandShakePacket> cachedSchema() {
        return this;
    }

    // schema methods

    public HandShakePacket newMessage() {
        // A fresh packet with every field null, for protostuff to merge into.
        return new HandShakePacket();
    }

    public Class<HandShakePacket> typeClass() {
        return HandShakePacket.class;
    }

    public String messageName() {
        return HandShakePacket.class.getSimpleName();
    }

    public String messageFullName() {
        return HandShakePacket.class.getName();
    }

    /**
     * No field is required, so every message counts as complete.
     */
    public boolean isInitialized(HandShakePacket message) {
        return true;
    }

    public void mergeFrom(Input input, HandShakePacket message) throws IOException {
        // Field number 0 marks the end of the message; a field that appears twice keeps its last
        // value.
        for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
            switch (number) {
            case 0:
                return;
            case 1:
                message.imei = input.readString();
                break;
            case 2:
                message.mac = input.readString();
                break;
            case 3:
                message.serialNo = input.readString();
                break;
            case 4:
                message.density = input.readString();
                break;
            case 5:
                message.screenWidth = input.readInt32();
                break;
            case 6:
                message.screenHeight = input.readInt32();
                break;
            default:
                // Unknown numbers are passed to the input with this schema, so messages with extra
                // fields still parse.
                input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, HandShakePacket message) throws IOException {
        if (message.imei != null)
            output.writeString(1, message.imei, false);
        if (message.mac != null)
            output.writeString(2, message.mac, false);
        if (message.serialNo != null)
            output.writeString(3, message.serialNo, false);
        if (message.density != null)
            output.writeString(4, message.density, false);
        if (message.screenWidth != null)
            output.writeInt32(5, message.screenWidth, false);
        if (message.screenHeight != null)
            output.writeInt32(6, message.screenHeight, false);
    }

    public String getFieldName(int number) {
        switch (number) {
        case 1: return "imei";
        case 2: return "mac";
        case 3: return "serialNo";
        case 4: return "density";
        case 5: return "screenWidth";
        case 6: return "screenHeight";
        default: return null;
        }
    }

    public int getFieldNumber(String name) {
        final Integer number = __fieldMap.get(name);
        // An unknown name gives 0, the same number that ends the loop in mergeFrom.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String, Integer> __fieldMap = new java.util.HashMap<String, Integer>();
    static {
        __fieldMap.put("imei", 1);
        __fieldMap.put("mac", 2);
        __fieldMap.put("serialNo", 3);
        __fieldMap.put("density", 4);
        __fieldMap.put("screenWidth", 5);
        __fieldMap.put("screenHeight", 6);
    }
}
