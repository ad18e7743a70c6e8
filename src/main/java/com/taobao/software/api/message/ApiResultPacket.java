/*
 * Defines a result message that carries a request number, an error code, an optional error message
 * and an optional byte payload, and serializes itself with protostuff by acting as its own schema.
 * The Schema methods read and write the message passed to them rather than this, so the shared
 * DEFAULT_INSTANCE can serve as the schema for every packet. writeTo and isInitialized both
 * require requestNo and errorCode, while the other two fields may be null.
 */
package com.taobao.software.api.message;

import com.dyuproject.protostuff.ByteString;
import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public final class ApiResultPacket implements Externalizable, Message<ApiResultPacket>, Schema<ApiResultPacket> {

    public static Schema<ApiResultPacket> getSchema() {
        return DEFAULT_INSTANCE;
    }

    public static ApiResultPacket getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created at class load with every field null, so as a message it fails isInitialized and
     * writeTo would throw for it.
     */
    static final ApiResultPacket DEFAULT_INSTANCE = new ApiResultPacket();

    private String errorMessage;
    private ByteString value;
    private Integer requestNo;
    private Integer errorCode;

    /**
     * The public no-argument constructor is needed by Externalizable deserialization and is what
     * newMessage calls; the packet is not initialized until requestNo and errorCode are set.
     */
    public ApiResultPacket() {

    }

    /**
     * Sets both required fields, so for example new ApiResultPacket(7, 0) passes isInitialized and
     * can be written with no error message or value.
     */
    public ApiResultPacket(Integer requestNo, Integer errorCode) {
        this.requestNo = requestNo;
        this.errorCode = errorCode;
    }

    // getters and setters

    // request_no

    public Integer getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(Integer requestNo) {
        this.requestNo = requestNo;
    }

    // error_code

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    // error_message

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    // value

    public ByteString getValue() {
        return value;
    }

    public void setValue(ByteString value) {
        this.value = value;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        // Merges a length-delimited protostuff graph into this object, so fields absent from the
        // stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // Encoding goes through writeTo, so this throws UninitializedMessageException when
        // requestNo or errorCode is null.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<ApiResultPacket>

    public Schema<ApiResultPacket> cachedSchema() {
        return this;
    }

    // com.dyuproject.protostuff.Schema<ApiResultPacket>

    public ApiResultPacket newMessage() {
        return new ApiResultPacket();
    }

    public Class<ApiResultPacket> typeClass() {
        return ApiResultPacket.class;
    }

    public String messageName() {
        return ApiResultPacket.class.getSimpleName();
    }

    public String messageFullName() {
        return ApiResultPacket.class.getName();
    }

    public boolean isInitialized(ApiResultPacket message) {
        return (message.requestNo != null
                && message.errorCode != null);
    }

    public void mergeFrom(Input input, ApiResultPacket message) throws IOException {
        // Reads field numbers until readFieldNumber returns 0, the end of the message; a number
        // seen twice overwrites the earlier value, and unrecognized numbers go to
        // handleUnknownField.
        for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
            switch (number) {
            case 0:
                return;
            case 1:
                message.requestNo = input.readInt32();
                break;
            case 2:
                message.errorCode = input.readInt32();
                break;
            case 3:
                message.errorMessage = input.readString();
                break;
            case 4:
                message.value = input.readBytes();
                break;
            default:
                input.handleUnknownField(number, this);
                break;
            }
        }
    }

    public void writeTo(Output output, ApiResultPacket message) throws IOException {
        // requestNo is checked first, so a null one throws before anything is written; if only
        // errorCode is null, field 1 is already in the output when the exception is thrown.
        if (message.requestNo != null) {
            output.writeInt32(1, message.requestNo, false);
        }
        else {
            throw new UninitializedMessageException(message);
        }

        if (message.errorCode != null) {
            output.writeInt32(2, message.errorCode, false);
        }
        else {
            throw new UninitializedMessageException(message);
        }

        // Optional fields are written only when non-null; the false argument marks each as a
        // non-repeated field.
        if (message.errorMessage != null) {
            output.writeString(3, message.errorMessage, false);
        }

        if (message.value != null) {
            output.writeBytes(4, message.value, false);
        }
    }

    /**
     * Returns null for any number outside 1 to 4, including 0.
     */
    public String getFieldName(int number) {
        switch (number) {
        case 1:
            return "requestNo";
        case 2:
            return "errorCode";
        case 3:
            return "errorMessage";
        case 4:
            return "value";
        default:
            return null;
        }
    }

    public int getFieldNumber(String name) {
        final Integer number = __fieldMap.get(name);
        // Unknown names map to 0, which no field here uses.
        return number == null ? 0 : number.intValue();
    }

    /**
     * Must stay consistent with getFieldName and with the numbers used in mergeFrom and writeTo.
     */
    private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
    static {
        __fieldMap.put("requestNo", 1);
        __fieldMap.put("errorCode", 2);
        __fieldMap.put("errorMessage", 3);
        __fieldMap.put("value", 4);
    }

}
