/*
 * Defines a header message of seventeen optional fields, thirteen Strings, one Integer and three
 * Longs, and serializes it with protostuff, the class acting as its own schema. Field numbers 1 to
 * 17 are fixed in the same order across mergeFrom, writeTo, getFieldName and __fieldMap, and the
 * four must agree for a written header to read back intact. No field is required, so any
 * combination, including an all-null header, can be written and read. Java serialization goes
 * through readExternal and writeExternal, which delegate to the same schema methods via
 * GraphIOUtil.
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
import java.util.HashMap;

public final class RequestHeaderPacket implements Externalizable, Message<RequestHeaderPacket>, Schema<RequestHeaderPacket> {
    /**
     * Returns the shared DEFAULT_INSTANCE, which serves as a schema because the Schema methods act
     * on their message argument, not on this.
     */
    public static Schema<RequestHeaderPacket> getSchema() {
        return DEFAULT_INSTANCE;
    }

    public static RequestHeaderPacket getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared by getSchema and getDefaultInstance; setters called on it change the object every
     * caller of those methods receives.
     */
    static final RequestHeaderPacket DEFAULT_INSTANCE = new RequestHeaderPacket();

    /**
     * Every field is a String or wrapper type, and null means absent: writeTo skips nulls and
     * mergeFrom assigns only fields that appear in the input.
     */
    private String deviceId;
    private String producer;
    private String model;
    private String firmware;
    private String osType;
    private String osVer;
    private String udid;
    /**
     * Encoded as int32 field 8, the only 32-bit integer field.
     */
    private Integer clientVer;
    private String ttid;
    /**
     * The three Long fields, numbers 10 to 12, are encoded as int64 and autoboxed when read with
     * readInt64.
     */
    private Long firstInstalledAt;
    private Long lastInstalledAt;
    private Long firstActivatedAt;
    private String network;
    private String location;
    private String appKey;
    private String taoSid;
    private String taoEcode;

    /**
     * The public no-argument constructor is needed by Externalizable deserialization and is used
     * by newMessage; every field starts null.
     */
    public RequestHeaderPacket() {
    }

    // getters and setters

    // device_id

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    // producer

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    // model

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    // firmware

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    // os_type

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    // os_ver

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    // udid

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    // client_ver

    public Integer getClientVer() {
        return clientVer;
    }

    public void setClientVer(Integer clientVer) {
        this.clientVer = clientVer;
    }

    // ttid

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    // first_installed_at

    public Long getFirstInstalledAt() {
        return firstInstalledAt;
    }

    public void setFirstInstalledAt(Long firstInstalledAt) {
        this.firstInstalledAt = firstInstalledAt;
    }

    // last_installed_at

    public Long getLastInstalledAt() {
        return lastInstalledAt;
    }

    public void setLastInstalledAt(Long lastInstalledAt) {
        this.lastInstalledAt = lastInstalledAt;
    }

    // first_activated_at

    public Long getFirstActivatedAt() {
        return firstActivatedAt;
    }

    public void setFirstActivatedAt(Long firstActivatedAt) {
        this.firstActivatedAt = firstActivatedAt;
    }

    // network

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    // location

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    // app_key

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    // tao_sid

    public String getTaoSid() {
        return taoSid;
    }

    public void setTaoSid(String taoSid) {
        this.taoSid = taoSid;
    }

    // tao_ecode

    public String getTaoEcode() {
        return taoEcode;
    }

    public void setTaoEcode(String taoEcode) {
        this.taoEcode = taoEcode;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        // Merges a length-delimited protostuff graph into this object; fields not present in the
        // stream keep whatever values this object already had.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // Since writeTo has no required fields, an all-null header is written as an empty message
        // body rather than failing.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<RequestHeaderPacket>

    public Schema<RequestHeaderPacket> cachedSchema() {
        return this;
    }

    // com.dyuproject.protostuff.Schema<RequestHeaderPacket>

    public RequestHeaderPacket newMessage() {
        return new RequestHeaderPacket();
    }

    public Class<RequestHeaderPacket> typeClass() {
        return RequestHeaderPacket.class;
    }

    public String messageName() {
        return RequestHeaderPacket.class.getSimpleName();
    }

    public String messageFullName() {
        return RequestHeaderPacket.class.getName();
    }

    public boolean isInitialized(RequestHeaderPacket message) {
        // No field is required, so every header, including a freshly constructed one, counts as
        // initialized.
        return true;
    }

    public void mergeFrom(Input input, RequestHeaderPacket message) throws IOException {
        // Loops until readFieldNumber returns 0, the end of the message; fields may arrive in any
        // order, a repeated number overwrites the earlier value, and unrecognized numbers go to
        // handleUnknownField. For example, input holding fields 1 and 8 sets deviceId and
        // clientVer and leaves the other fifteen unchanged.
        for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
            switch (number) {
            case 0:
                return;
            case 1:
                message.deviceId = input.readString();
                break;
            case 2:
                message.producer = input.readString();
                break;
            case 3:
                message.model = input.readString();
                break;
            case 4:
                message.firmware = input.readString();
                break;
            case 5:
                message.osType = input.readString();
                break;
            case 6:
                message.osVer = input.readString();
                break;
            case 7:
                message.udid = input.readString();
                break;
            case 8:
                // Read as int32 to match writeInt32 for field 8 in writeTo; changing the wire type
                // on one side only would break decoding.
                message.clientVer = input.readInt32();
                break;
            case 9:
                message.ttid = input.readString();
                break;
            case 10:
                // Fields 10 to 12 are int64 and must match writeInt64 in writeTo.
                message.firstInstalledAt = input.readInt64();
                break;
            case 11:
                message.lastInstalledAt = input.readInt64();
                break;
            case 12:
                message.firstActivatedAt = input.readInt64();
                break;
            case 13:
                message.network = input.readString();
                break;
            case 14:
                message.location = input.readString();
                break;
            case 15:
                message.appKey = input.readString();
                break;
            case 16:
                message.taoSid = input.readString();
                break;
            case 17:
                message.taoEcode = input.readString();
                break;
            default:
                input.handleUnknownField(number, this);
                break;
            }
        }
    }

    public void writeTo(Output output, RequestHeaderPacket message) throws IOException {
        // Each field is written only when non-null, in ascending field-number order, and the false
        // argument marks it non-repeated. For example, a header with only udid and
        // firstActivatedAt set writes just fields 7 and 12.
        if (message.deviceId != null) {
            output.writeString(1, message.deviceId, false);
        }

        if (message.producer != null) {
            output.writeString(2, message.producer, false);
        }

        if (message.model != null) {
            output.writeString(3, message.model, false);
        }

        if (message.firmware != null) {
            output.writeString(4, message.firmware, false);
        }

        if (message.osType != null) {
            output.writeString(5, message.osType, false);
        }

        if (message.osVer != null) {
            output.writeString(6, message.osVer, false);
        }

        if (message.udid != null) {
            output.writeString(7, message.udid, false);
        }

        // The null check comes first, so unboxing clientVer for writeInt32 cannot throw here.
        if (message.clientVer != null) {
            output.writeInt32(8, message.clientVer, false);
        }

        if (message.ttid != null) {
            output.writeString(9, message.ttid, false);
        }

        if (message.firstInstalledAt != null) {
            output.writeInt64(10, message.firstInstalledAt, false);
        }

        if (message.lastInstalledAt != null) {
            output.writeInt64(11, message.lastInstalledAt, false);
        }

        if (message.firstActivatedAt != null) {
            output.writeInt64(12, message.firstActivatedAt, false);
        }

        if (message.network != null) {
            output.writeString(13, message.network, false);
        }

        if (message.location != null) {
            output.writeString(14, message.location, false);
        }

        if (message.appKey != null) {
            output.writeString(15, message.appKey, false);
        }

        if (message.taoSid != null) {
            output.writeString(16, message.taoSid, false);
        }

        if (message.taoEcode != null) {
            output.writeString(17, message.taoEcode, false);
        }
    }

    public String getFieldName(int number) {
        // Returns the Java field name for numbers 1 to 17 and null for any other number, including
        // 0.
        switch (number) {
        case 1:
            return "deviceId";
        case 2:
            return "producer";
        case 3:
            return "model";
        case 4:
            return "firmware";
        case 5:
            return "osType";
        case 6:
            return "osVer";
        case 7:
            return "udid";
        case 8:
            return "clientVer";
        case 9:
            return "ttid";
        case 10:
            return "firstInstalledAt";
        case 11:
            return "lastInstalledAt";
        case 12:
            return "firstActivatedAt";
        case 13:
            return "network";
        case 14:
            return "location";
        case 15:
            return "appKey";
        case 16:
            return "taoSid";
        case 17:
            return "taoEcode";
        default:
            return null;
        }
    }

    public int getFieldNumber(String name) {
        // Returns 0 for a name not in the map, the same value mergeFrom treats as the end of
        // input.
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Reverse of getFieldName, filled once at class load; adding a field means giving it the same
     * number here, in getFieldName, mergeFrom and writeTo.
     */
    private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
    static {
        __fieldMap.put("deviceId", 1);
        __fieldMap.put("producer", 2);
        __fieldMap.put("model", 3);
        __fieldMap.put("firmware", 4);
        __fieldMap.put("osType", 5);
        __fieldMap.put("osVer", 6);
        __fieldMap.put("udid", 7);
        __fieldMap.put("clientVer", 8);
        __fieldMap.put("ttid", 9);
        __fieldMap.put("firstInstalledAt", 10);
        __fieldMap.put("lastInstalledAt", 11);
        __fieldMap.put("firstActivatedAt", 12);
        __fieldMap.put("network", 13);
        __fieldMap.put("location", 14);
        __fieldMap.put("appKey", 15);
        __fieldMap.put("taoSid", 16);
        __fieldMap.put("taoEcode", 17);
    }

}
