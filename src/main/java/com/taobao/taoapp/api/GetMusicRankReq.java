/*
 * Carries a request for a music ranking, made of a required type string and an optional
 * lastCallTime, and is its own protostuff schema. New instances start with lastCallTime holding a
 * shared default Integer object, and writeTo leaves field 2 out while the field still holds that
 * exact object. mergeFrom reads fields by number until 0. readExternal and writeExternal send Java
 * serialization through the same schema.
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

public final class GetMusicRankReq implements Externalizable, Message<GetMusicRankReq>, Schema<GetMusicRankReq>
{

    public static Schema<GetMusicRankReq> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static GetMusicRankReq getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by getSchema and getDefaultInstance; it is built before
     * DEFAULT_LAST_CALL_TIME below is assigned, so this instance's lastCallTime starts as null.
     */
    static final GetMusicRankReq DEFAULT_INSTANCE = new GetMusicRankReq();

    /**
     * Made with new Integer, so it is a distinct object and no value boxed elsewhere is ever the
     * same reference; writeTo relies on that identity.
     */
    static final Integer DEFAULT_LAST_CALL_TIME = new Integer(0);
    private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
    static
    {
        __fieldMap.put("type", 1);
        __fieldMap.put("lastCallTime", 2);
    }

    private String type;
    /**
     * Instances made after class setup start holding the DEFAULT_LAST_CALL_TIME object itself;
     * moving the declarations above would change what DEFAULT_INSTANCE gets.
     */
    private Integer lastCallTime = DEFAULT_LAST_CALL_TIME;

    public GetMusicRankReq()
    {

    }

    /**
     * Sets only the required type; lastCallTime keeps its initial value.
     */
    public GetMusicRankReq(String type)
    {
        this.type = type;
    }

    // getters and setters

    // type

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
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

    public Schema<GetMusicRankReq> cachedSchema()
    {
        return this;
    }

    public GetMusicRankReq newMessage()
    {
        return new GetMusicRankReq();
    }

    public Class<GetMusicRankReq> typeClass()
    {
        return GetMusicRankReq.class;
    }

    public String messageName()
    {
        return GetMusicRankReq.class.getSimpleName();
    }

    public String messageFullName()
    {
        return GetMusicRankReq.class.getName();
    }

    public boolean isInitialized(GetMusicRankReq message)
    {
        // type is the only required field, and writeTo makes the same check.
        return message.type != null;
    }

    public void mergeFrom(Input input, GetMusicRankReq message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // A type read twice keeps the later value.
                    message.type = input.readString();
                    break;
                case 2:
                    // The boxed result of readInt32 is never the DEFAULT_LAST_CALL_TIME object, so
                    // even a 0 read here replaces the default reference.
                    message.lastCallTime = input.readInt32();
                    break;
                default:
                    // Numbers other than 1 and 2 go to the input's unknown-field handling instead
                    // of ending the loop.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, GetMusicRankReq message) throws IOException
    {
        // Throws before anything is written, so a request without type leaves the output
        // untouched.
        if(message.type == null)
            throw new UninitializedMessageException(message);
        output.writeString(1, message.type, false);

        // != compares references, so only the exact default object is skipped; a lastCallTime set
        // with setLastCallTime(0) or read by mergeFrom is written as 0 even though it equals the
        // default.
        if(message.lastCallTime != null && message.lastCallTime != DEFAULT_LAST_CALL_TIME)
             output.writeInt32(2, message.lastCallTime, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "type";
            case 2: return "lastCallTime";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // An unknown name gives 0; "type" gives 1.
        return number == null ? 0 : number.intValue();
    }
}
