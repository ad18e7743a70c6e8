/*
 * Carries one optional 32-bit integer, placeholder, and is its own protostuff schema for it.
 * Encoding writes field 1 only when the value is non-null. Decoding loops over field numbers, sets
 * placeholder from field 1, skips any other number and stops at 0. readExternal and writeExternal
 * route Java serialization through these two methods with a length-delimited graph encoding.
 */
package com.taobao.taoapp.api;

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

//退出登录消息上报
public final class Req_OnLogout implements Externalizable, Message<Req_OnLogout>, Schema<Req_OnLogout>
{




    public static Schema<Req_OnLogout> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_OnLogout getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * This is returned by both static getters and is used as a schema, not as data. No schema
     * method here reads its own placeholder; each works only on the message passed in.
     */
    static final Req_OnLogout DEFAULT_INSTANCE = new Req_OnLogout();

    	private Integer placeholder;
	
    public Req_OnLogout()
    {
        
    }

	// getters and setters

	// placeholder

	public Integer getPlaceholder()
	{
		return placeholder;
	}


	public void setPlaceholder(Integer placeholder)
	{
		this.placeholder = placeholder;
	}

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reading merges into this object, so if field 1 is absent from the stream, the existing
        // placeholder is left as it was.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<Req_OnLogout> cachedSchema()
    {
        return this;
    }

    public Req_OnLogout newMessage()
    {
        return new Req_OnLogout();
    }

    public Class<Req_OnLogout> typeClass()
    {
        return Req_OnLogout.class;
    }

    public String messageName()
    {
        return Req_OnLogout.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_OnLogout.class.getName();
    }

    public boolean isInitialized(Req_OnLogout message)
    {
        return true;
    }

    public void mergeFrom(Input input, Req_OnLogout message) throws IOException
    {
        // The loop ends only when readFieldNumber returns 0, or when the input throws.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // If field 1 appears twice in one input, the later value overwrites the
                    // earlier one, so the last value wins.
                    message.placeholder = input.readInt32();
                    break;
                default:
                    // Unrecognised numbers are handed back to the input to skip, so newer data
                    // with extra fields still reads.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_OnLogout message) throws IOException
    {
    	// Skipping null keeps the field off the wire. A message with placeholder unset encodes to
    	// no fields and reads back with placeholder still null.
    	if(message.placeholder != null)
             output.writeInt32(1, message.placeholder, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "placeholder";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Any name other than "placeholder" gives 0. That number marks the end of input, so it can
        // never be confused with field 1.
        return number == null ? 0 : number.intValue();
    }

    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("placeholder", 1);
    }
    
}
