/*
 * Protostuff message for a whole API response: a repeated list of result packets, an optional
 * ltsid and an optional response-level error code and message, numbered as in the schema comment
 * above the class. It is its own schema through DEFAULT_INSTANCE, and mergeFrom and writeTo read
 * and write the message argument. All fields are optional, so isInitialized always returns true,
 * and the nested result packets carry their own rules.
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

//message ApiResponsePacket {
//	repeated ApiResultPacket apiResults = 1;
//	optional string ltsid = 2;
//	optional int32 errorCode = 3;
//	optional string errorMessage = 4;
//}

public final class ApiResponsePacket implements Externalizable, Message<ApiResponsePacket>, Schema<ApiResponsePacket> {

    public static Schema<ApiResponsePacket> getSchema() {
        return DEFAULT_INSTANCE;
    }

    public static ApiResponsePacket getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared by getSchema and getDefaultInstance; callers of either get this same object.
     */
    static final ApiResponsePacket DEFAULT_INSTANCE = new ApiResponsePacket();

    
    
    /**
     * Null until set or until a result field is read; a response with no results decodes with this
     * still null.
     */
    private List<ApiResultPacket> apiResults;
    
    private String ltsid;
    
    /**
     * Boxed so that null means absent; 0 is a real value and is written like any other.
     */
    private Integer errorCode;
    
    private String errorMessage;

    public ApiResponsePacket() {
        
    }

    // getters and setters

    public List<ApiResultPacket> getApiResultsList() {
        // Returns the stored list itself, not a copy.
        return apiResults;
    }


    public void setApiResultsList(List<ApiResultPacket> apiResults) {
        this.apiResults = apiResults;
    }


    public String getLtsid() {
        return ltsid;
    }


    public void setLtsid(String ltsid) {
        this.ltsid = ltsid;
    }


    public Integer getErrorCode() {
        return errorCode;
    }


    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }


    public String getErrorMessage() {
        return errorMessage;
    }


    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


	// java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this instance: scalars carried by the input
        // overwrite current values, and decoded results are appended to any already present.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<ApiResponsePacket> cachedSchema() {
        return this;
    }

    // schema methods

    public ApiResponsePacket newMessage() {
        return new ApiResponsePacket();
    }

    public Class<ApiResponsePacket> typeClass() {
        return ApiResponsePacket.class;
    }

    public String messageName() {
        return ApiResponsePacket.class.getSimpleName();
    }

    public String messageFullName() {
        return ApiResponsePacket.class.getName();
    }

    public boolean isInitialized(ApiResponsePacket message) {
        return true;
    }

    public void mergeFrom(Input input, ApiResponsePacket message) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input
                .readFieldNumber(this)) {
            switch(number) {
            case 0:
                return;
            case 1:
                if(message.apiResults == null)
                    message.apiResults = new ArrayList<ApiResultPacket>();
                // A null target makes the input create a new ApiResultPacket for each occurrence,
                // appended in wire order.
                message.apiResults.add(input.mergeObject(null, ApiResultPacket.getSchema()));
                break;
            case 2:
                message.ltsid = input.readString();
                break;
            case 3:
                // A repeated scalar field overwrites the earlier value.
                message.errorCode = input.readInt32();
                break;
            case 4:
                message.errorMessage = input.readString();
                break;
            default:
                // Fields with other numbers go to the input's unknown-field handling instead of
                // being stored.
                input.handleUnknownField(number, this);
            }
        }
    }


    public void writeTo(Output output, ApiResponsePacket message) throws IOException {
        if(message.apiResults != null)
        {
            for(ApiResultPacket apiResults : message.apiResults)
            {
                // Null entries are skipped, so they do not survive a round trip.
                if(apiResults != null)
                    output.writeObject(1, apiResults, ApiResultPacket.getSchema(), true);
            }
        }

        if(message.ltsid != null)
             output.writeString(2, message.ltsid, false);

        // Written only when non-null; ApiResponseBuilder.toPacket always sets it, so the packets
        // it builds always carry field 3.
        if(message.errorCode != null)
             output.writeInt32(3, message.errorCode, false);

        if(message.errorMessage != null)
             output.writeString(4, message.errorMessage, false);
    }

    public String getFieldName(int number) {
        switch(number) {
        case 1: return "apiResults";
        case 2: return "ltsid";
        case 3: return "errorCode";
        case 4: return "errorMessage";
        default: return null;
        }
    }

    public int getFieldNumber(String name) {
        final Integer number = __fieldMap.get(name);
        // Unknown names map to 0, which mergeFrom treats as the end marker.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String, Integer> __fieldMap = new java.util.HashMap<String, Integer>();
    static {
        __fieldMap.put("apiResults", 1);
        __fieldMap.put("ltsid", 2);
        __fieldMap.put("errorCode", 3);
        __fieldMap.put("errorMessage", 4);
    }
}
