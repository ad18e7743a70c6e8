/*
 * Carries one optional 64-bit user id and acts as its own protostuff schema, so a single class
 * both holds the value and encodes and decodes it. writeTo emits field 1 only when uid is set.
 * mergeFrom reads field numbers until it gets 0, stores field 1 into uid and skips any other
 * number. Java serialization runs through these same schema methods in protostuff's graph format
 * with a length prefix.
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

//登录成功后消息上报
public final class Req_OnLogin implements Externalizable, Message<Req_OnLogin>, Schema<Req_OnLogin>
{




    public static Schema<Req_OnLogin> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_OnLogin getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Both static getters return this instance. Every schema method works on its message argument
     * rather than on this object's own uid, so this one instance can encode and decode any
     * Req_OnLogin.
     */
    static final Req_OnLogin DEFAULT_INSTANCE = new Req_OnLogin();

    	private Long uid;
	
    public Req_OnLogin()
    {
        
    }

	// getters and setters

	// uid

	public Long getUid()
	{
		return uid;
	}


	public void setUid(Long uid)
	{
		this.uid = uid;
	}

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // This instance is both the target and the schema. Fields missing from the stream keep
        // their current values, because reading merges rather than resets.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<Req_OnLogin> cachedSchema()
    {
        return this;
    }

    public Req_OnLogin newMessage()
    {
        return new Req_OnLogin();
    }

    public Class<Req_OnLogin> typeClass()
    {
        return Req_OnLogin.class;
    }

    public String messageName()
    {
        return Req_OnLogin.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_OnLogin.class.getName();
    }

    public boolean isInitialized(Req_OnLogin message)
    {
        return true;
    }

    public void mergeFrom(Input input, Req_OnLogin message) throws IOException
    {
        // A field number of 0 marks the end of the message, so this loop ends only through case 0
        // or an exception thrown by the input.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.uid = input.readInt64();
                    break;
                default:
                    // The input skips fields it does not recognise, so a stream that carries extra
                    // field numbers still reads.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_OnLogin message) throws IOException
    {
    	// A null uid writes nothing and reads back as null. After setUid(42L), field 1 is written
    	// as an int64 that mergeFrom restores as 42. The false argument marks the field as not
    	// repeated.
    	if(message.uid != null)
             output.writeInt64(1, message.uid, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "uid";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names map to 0, the end-of-message number, which no real field uses.
        return number == null ? 0 : number.intValue();
    }

    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("uid", 1);
    }
    
}
