/*
 * Carries a request message with one optional integer field, number 1, and the class is also its
 * own protostuff schema, so one object both holds the value and encodes and decodes it. Java
 * serialization goes through readExternal and writeExternal. These hand the stream to protostuff's
 * delimited graph format with this object as both message and schema, and that format then calls
 * writeTo and mergeFrom. Field number 1 ties the name table, the reader and the writer together,
 * so all three must change together.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;

public final class Req_CheckAccess implements
        java.io.Externalizable,
        Message<Req_CheckAccess>,
        Schema<Req_CheckAccess>
{

    public static Schema<Req_CheckAccess> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_CheckAccess getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by both static accessors and used as the schema. writeTo and
     * mergeFrom act only on the message passed to them, never on this object's own field.
     */
    static final Req_CheckAccess DEFAULT_INSTANCE = new Req_CheckAccess();
    
    
    /**
     * Null means absent. writeTo skips it, and mergeFrom leaves it unchanged unless field 1
     * arrives in the input.
     */
    private Integer placeholder;
    
    
    public Req_CheckAccess()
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

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Req_CheckAccess>

    public Schema<Req_CheckAccess> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_CheckAccess>

    public Req_CheckAccess newMessage()
    {
        return new Req_CheckAccess();
    }
    
    public Class<Req_CheckAccess> typeClass()
    {
        return Req_CheckAccess.class;
    }
    
    public String messageName()
    {
        return Req_CheckAccess.class.getSimpleName();
    }
    
    public String messageFullName()
    {
        return Req_CheckAccess.class.getName();
    }
    
    public boolean isInitialized(Req_CheckAccess message)
    {
        return true;
    }
    
    public void mergeFrom(Input input, Req_CheckAccess message) throws IOException
    {
        // readFieldNumber returns 0 once the message ends, which is why no field uses number 0. If
        // field 1 appears twice, the later value wins.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.placeholder = input.readInt32();
                    break;
                default:
                    // Any number other than 0 or 1 is handed back to the input to skip, so reading
                    // carries on with the next field.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Req_CheckAccess message) throws IOException
    {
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
        // An unknown name yields 0, the same value the reader treats as the end of the message, so
        // it never matches a real field.
        return number == null ? 0 : number.intValue();
    }
    
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("placeholder", 1);
    }
    
}
