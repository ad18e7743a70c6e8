/*
 * Protostuff request message that is also its own schema, with a single enum field, the page type,
 * as field 1. Decoding reads field numbers until 0 and hands unknown numbers to the input.
 * Encoding writes the type only when it has been set. Java serialization goes through the same
 * schema in length-delimited form.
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

public final class AmuseMainPageReq implements Externalizable, Message<AmuseMainPageReq>, Schema<AmuseMainPageReq>
{

    /**
     * The same shared instance is returned as the default message and as the schema, so its setter
     * should not be called.
     */
    public static Schema<AmuseMainPageReq> getSchema()
    {
        return DEFAULT_INSTANCE;
    }
    
    public static AmuseMainPageReq getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    static final AmuseMainPageReq DEFAULT_INSTANCE = new AmuseMainPageReq();
    
    static final AmuseMainPageType DEFAULT_TYPE = AmuseMainPageType.AMUSE_MAINPAGE;
    
    /**
     * Null means unset; getType then reports AMUSE_MAINPAGE, but nothing is encoded for it.
     */
    private AmuseMainPageType type;
    
    public AmuseMainPageReq()
    {
        
    }
    
    // getters and setters
    
    // type
    
    public AmuseMainPageType getType()
    {
        return type == null ? DEFAULT_TYPE : type;
    }
    
    public void setType(AmuseMainPageType type)
    {
        this.type = type;
    }
    
    // java serialization
    
    public void readExternal(ObjectInput in) throws IOException
    {
        // Decodes a length-delimited stream into this object, with the object acting as its own
        // schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }
    
    // message method
    
    public Schema<AmuseMainPageReq> cachedSchema()
    {
        return this;
    }
    
    // schema methods
    
    public AmuseMainPageReq newMessage()
    {
        return new AmuseMainPageReq();
    }
    
    public Class<AmuseMainPageReq> typeClass()
    {
        return AmuseMainPageReq.class;
    }
    
    public String messageName()
    {
        return AmuseMainPageReq.class.getSimpleName();
    }
    
    public String messageFullName()
    {
        return AmuseMainPageReq.class.getName();
    }
    
    public boolean isInitialized(AmuseMainPageReq message)
    {
        return true;
    }
    
    public void mergeFrom(Input input, AmuseMainPageReq message) throws IOException
    {
        // Loops until the input reports field number 0; there is no other exit.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // A number that AmuseMainPageType.valueOf does not recognise gives its result
                    // here, and for a null result getType falls back to the default.
                    message.type = AmuseMainPageType.valueOf(input.readEnum());
                    break;
                default:
                    // Other field numbers are passed on to the input.
                    input.handleUnknownField(number, this);
            }   
        }
    }
    
    
    public void writeTo(Output output, AmuseMainPageReq message) throws IOException
    {
        // Writes the enum's wire number, and only when type is set, so the default is never sent
        // explicitly.
        if(message.type != null)
             output.writeEnum(1, message.type.number, false);
    }
    
    
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "type";
            default: return null;
        }
    }
    
    public int getFieldNumber(String name)
    {
        // An unknown name yields 0, which elsewhere marks the end of input.
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }
    
    /**
     * Mirrors getFieldName and must stay in step with it.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("type", 1);
    }
    
}
