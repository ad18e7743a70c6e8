/*
 * Protostuff message for a single API call: a required request number, a required API name and
 * optional parameter bytes that are already serialized, numbered as in the schema comment above
 * the class. The class is its own schema, so DEFAULT_INSTANCE also serves as the shared schema.
 * The schema methods read and write the fields of the message argument, not this instance's, which
 * lets that one object serve every message. Java serialization goes through the same schema using
 * length-delimited graph IO.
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

//message ApiCallPacket {
//	required int32 requestNo = 1;
//	required string apiName = 2;
//	optional bytes parameter = 3;
//}

public final class ApiCallPacket implements Externalizable, Message<ApiCallPacket>, Schema<ApiCallPacket> {

    public static Schema<ApiCallPacket> getSchema() {
        return DEFAULT_INSTANCE;
    }

    public static ApiCallPacket getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared by getSchema and getDefaultInstance, so every caller of either gets this same object.
     */
    static final ApiCallPacket DEFAULT_INSTANCE = new ApiCallPacket();

    
    
    /**
     * Boxed so that null means unset; writeTo refuses to encode a null here.
     */
    private Integer requestNo;
    
    private String apiName;
    
    /**
     * Bytes already serialized; the packet itself does not know the parameter's type.
     */
    private ByteString parameter;

    public ApiCallPacket() {
        
    }

    // getters and setters



	public ApiCallPacket(Integer requestNo, String apiName) {
		super();
		this.requestNo = requestNo;
		this.apiName = apiName;
	}

	public Integer getRequestNo() {
        return requestNo;
    }


    public void setRequestNo(Integer requestNo) {
        this.requestNo = requestNo;
    }


    public String getApiName() {
        return apiName;
    }


    public void setApiName(String apiName) {
        this.apiName = apiName;
    }


    public ByteString getParameter() {
        return parameter;
    }


    public void setParameter(ByteString parameter) {
        this.parameter = parameter;
    }


	// java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited message into this instance, merging over any fields already
        // set.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<ApiCallPacket> cachedSchema() {
        return this;
    }

    // schema methods

    public ApiCallPacket newMessage() {
        return new ApiCallPacket();
    }

    public Class<ApiCallPacket> typeClass() {
        return ApiCallPacket.class;
    }

    public String messageName() {
        return ApiCallPacket.class.getSimpleName();
    }

    public String messageFullName() {
        return ApiCallPacket.class.getName();
    }

    public boolean isInitialized(ApiCallPacket message) {
        // Only the two required fields count; parameter may be absent.
        return message.requestNo != null && message.apiName != null;
    }

    public void mergeFrom(Input input, ApiCallPacket message) throws IOException {
        // readFieldNumber yields 0 at the end of the message, which ends the loop; a field that
        // appears twice overwrites the earlier value.
        for(int number = input.readFieldNumber(this);; number = input
                .readFieldNumber(this)) {
            switch(number) {
            case 0:
                return;
            case 1:
                message.requestNo = input.readInt32();
                break;
            case 2:
                message.apiName = input.readString();
                break;
            case 3:
                message.parameter = input.readBytes();
                break;
            default:
                // Unknown field numbers are handed to the input along with this schema instead of
                // being stored.
                input.handleUnknownField(number, this);
            }
        }
    }


    public void writeTo(Output output, ApiCallPacket message) throws IOException {
        // Field 1 is written before apiName is checked, so a missing apiName throws after part of
        // the message is already in the output.
        if(message.requestNo == null)
            throw new UninitializedMessageException(message);
        output.writeInt32(1, message.requestNo, false);

        if(message.apiName == null)
            throw new UninitializedMessageException(message);
        output.writeString(2, message.apiName, false);

        // An absent parameter is left out entirely, not written as empty bytes.
        if(message.parameter != null)
             output.writeBytes(3, message.parameter, false);
    }

    public String getFieldName(int number) {
        switch(number) {
        case 1: return "requestNo";
        case 2: return "apiName";
        case 3: return "parameter";
        default: return null;
        }
    }

    public int getFieldNumber(String name) {
        final Integer number = __fieldMap.get(name);
        // Unknown names map to 0, the same number mergeFrom treats as the end of the message.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String, Integer> __fieldMap = new java.util.HashMap<String, Integer>();
    static {
        __fieldMap.put("requestNo", 1);
        __fieldMap.put("apiName", 2);
        __fieldMap.put("parameter", 3);
    }
}
