/*
 * Protostuff message for a whole API request: a repeated list of call packets plus an optional
 * ltsid and optional handshake and header sub-messages, numbered as in the schema comment above
 * the class. Like the call packet, it serves as its own schema through DEFAULT_INSTANCE, with
 * mergeFrom and writeTo acting on the message argument. Every field is optional, so the packet
 * always counts as initialized, while each nested call still enforces its own required fields when
 * it is written.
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
import java.util.ArrayList;
import java.util.List;

//message ApiRequestPacket {
//	repeated ApiCallPacket apiCalls = 1;
//	optional string ltsid = 2;
//	optional HandShakePacket handshake = 3;
//	optional RequestHeaderPacket header = 4;
//}

public final class ApiRequestPacket implements Externalizable, Message<ApiRequestPacket>, Schema<ApiRequestPacket> {

    public static Schema<ApiRequestPacket> getSchema() {
        return DEFAULT_INSTANCE;
    }

    public static ApiRequestPacket getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared by getSchema and getDefaultInstance; both return this same object.
     */
    static final ApiRequestPacket DEFAULT_INSTANCE = new ApiRequestPacket();

    
    
    /**
     * Null until set or until a call field is read; a decoded request with no calls keeps it null,
     * not empty.
     */
    private List<ApiCallPacket> apiCalls;
    
    private String ltsid;
    
    private HandShakePacket handshake;
    
    private RequestHeaderPacket header;

    public ApiRequestPacket() {
        
    }

    // getters and setters

    public List<ApiCallPacket> getApiCallsList() {
        // Returns the stored list itself, so changes made through it alter this packet.
        return apiCalls;
    }


    public void setApiCallsList(List<ApiCallPacket> apiCalls) {
        this.apiCalls = apiCalls;
    }


    public String getLtsid() {
        return ltsid;
    }


    public void setLtsid(String ltsid) {
        this.ltsid = ltsid;
    }


    public HandShakePacket getHandshake() {
        return handshake;
    }


    public void setHandshake(HandShakePacket handshake) {
        this.handshake = handshake;
    }


    public RequestHeaderPacket getHeader() {
        return header;
    }


    public void setHeader(RequestHeaderPacket header) {
        this.header = header;
    }


	// java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<ApiRequestPacket> cachedSchema() {
        return this;
    }

    // schema methods

    public ApiRequestPacket newMessage() {
        return new ApiRequestPacket();
    }

    public Class<ApiRequestPacket> typeClass() {
        return ApiRequestPacket.class;
    }

    public String messageName() {
        return ApiRequestPacket.class.getSimpleName();
    }

    public String messageFullName() {
        return ApiRequestPacket.class.getName();
    }

    public boolean isInitialized(ApiRequestPacket message) {
        // No required fields at this level; missing data in a nested call is only caught when that
        // call is written.
        return true;
    }

    public void mergeFrom(Input input, ApiRequestPacket message) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input
                .readFieldNumber(this)) {
            switch(number) {
            case 0:
                return;
            case 1:
                if(message.apiCalls == null)
                    message.apiCalls = new ArrayList<ApiCallPacket>();
                // Passing null makes the input build a fresh ApiCallPacket for each occurrence, so
                // separate calls are never merged together.
                message.apiCalls.add(input.mergeObject(null, ApiCallPacket.getSchema()));
                break;
            case 2:
                message.ltsid = input.readString();
                break;
            case 3:
                // A repeated handshake field is merged into the existing sub-message instead of
                // replacing it, and the header below works the same way.
                message.handshake = input.mergeObject(message.handshake, HandShakePacket.getSchema());
                break;
            case 4:
                message.header = input.mergeObject(message.header, RequestHeaderPacket.getSchema());
                break;
            default:
                input.handleUnknownField(number, this);
            }
        }
    }


    public void writeTo(Output output, ApiRequestPacket message) throws IOException {
        if(message.apiCalls != null)
        {
            for(ApiCallPacket apiCalls : message.apiCalls)
            {
                // Null entries in the list are skipped, so the decoded list can be shorter than
                // the one written.
                if(apiCalls != null)
                    output.writeObject(1, apiCalls, ApiCallPacket.getSchema(), true);
            }
        }

        // Each optional field is written only when non-null, so unset values are absent from the
        // output.
        if(message.ltsid != null)
             output.writeString(2, message.ltsid, false);

        if(message.handshake != null)
             output.writeObject(3, message.handshake, HandShakePacket.getSchema(), false);

        if(message.header != null)
             output.writeObject(4, message.header, RequestHeaderPacket.getSchema(), false);
    }

    public String getFieldName(int number) {
        switch(number) {
        case 1: return "apiCalls";
        case 2: return "ltsid";
        case 3: return "handshake";
        case 4: return "header";
        default: return null;
        }
    }

    public int getFieldNumber(String name) {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String, Integer> __fieldMap = new java.util.HashMap<String, Integer>();
    static {
        __fieldMap.put("apiCalls", 1);
        __fieldMap.put("ltsid", 2);
        __fieldMap.put("handshake", 3);
        __fieldMap.put("header", 4);
    }
}
