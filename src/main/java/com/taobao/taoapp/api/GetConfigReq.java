/*
 * Holds a request with a required version and an optional lastCallTime, and is its own protostuff
 * schema, so the one class both carries the data and reads and writes it. writeTo emits field 1
 * and, when set, field 2 as unsigned 32-bit values. mergeFrom reads fields by number until it
 * meets the end marker 0. getSchema returns the shared DEFAULT_INSTANCE, and readExternal and
 * writeExternal send Java serialization through that same schema by way of GraphIOUtil.
 */
package com.taobao.taoapp.api;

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

public final class GetConfigReq implements Externalizable, Message<GetConfigReq>, Schema<GetConfigReq>
{

    public static Schema<GetConfigReq> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static GetConfigReq getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by getSchema and getDefaultInstance; the schema methods keep no
     * state of their own and work only on their message argument, so this one object serves as the
     * schema for every GetConfigReq.
     */
    static final GetConfigReq DEFAULT_INSTANCE = new GetConfigReq();
    /**
     * Maps field names to wire numbers for getFieldNumber; the static block below fills it once,
     * and the shown code only reads it after that.
     */
    private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
    static
    {
        __fieldMap.put("version", 1);
        __fieldMap.put("lastCallTime", 2);
    }

    private Integer version;
    private Integer lastCallTime;

    /**
     * Public no-argument constructor, which Java's Externalizable mechanism needs so it can create
     * the object before readExternal fills it.
     */
    public GetConfigReq()
    {

    }

    public GetConfigReq(Integer version)
    {
        this.version = version;
    }

    // getters and setters

    // version

    public Integer getVersion()
    {
        return version;
    }

    public void setVersion(Integer version)
    {
        this.version = version;
    }

    // lastCallTime

    public Integer getLastCallTime()
    {
        return lastCallTime;
    }

    public void setLastCallTime(Integer lastCallTime)
    {
        this.lastCallTime = lastCallTime;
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

    public Schema<GetConfigReq> cachedSchema()
    {
        return this;
    }

    public GetConfigReq newMessage()
    {
        return new GetConfigReq();
    }

    public Class<GetConfigReq> typeClass()
    {
        return GetConfigReq.class;
    }

    public String messageName()
    {
        return GetConfigReq.class.getSimpleName();
    }

    public String messageFullName()
    {
        return GetConfigReq.class.getName();
    }

    /**
     * version is the only required field, and writeTo makes the same check before writing;
     * lastCallTime may stay null.
     */
    public boolean isInitialized(GetConfigReq message)
    {
        return message.version != null;
    }

    public void mergeFrom(Input input, GetConfigReq message) throws IOException
    {
        // Each pass reads the next field number; if a field appears twice, the later value
        // overwrites the earlier one.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                // 0 marks the end of the message and is the only way out of this loop.
                case 0:
                    return;
                case 1:
                    // readUInt32 returns a Java int, so a wire value above Integer.MAX_VALUE comes
                    // back negative.
                    message.version = input.readUInt32();
                    break;
                case 2:
                    message.lastCallTime = input.readUInt32();
                    break;
                default:
                    // Any other number, for example 3, goes to the input's unknown-field handling
                    // instead of ending the loop.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, GetConfigReq message) throws IOException
    {
        // Throws instead of writing, so a request that lacks version never reaches the output.
        if(message.version == null)
            throw new UninitializedMessageException(message);
        output.writeUInt32(1, message.version, false);

        // Optional field, written only when set, so a null lastCallTime puts no bytes for field 2
        // on the wire.
        if(message.lastCallTime != null)
             output.writeUInt32(2, message.lastCallTime, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "version";
            case 2: return "lastCallTime";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // An unknown name gives 0, which no field here uses: "version" gives 1, while "foo" gives
        // 0.
        return number == null ? 0 : number.intValue();
    }
}
