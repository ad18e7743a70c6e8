/*
 * Holds one optional 64-bit id and serializes it with protostuff, acting as its own Schema so a
 * single shared instance can read and write any EbookDetailReq. Java serialization in readExternal
 * and writeExternal delegates to the same mergeFrom and writeTo, so every path uses one layout
 * with id as field 1.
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

/**
 * 电子书详情(根据电子书id返回电子书详情)
 */
public final class EbookDetailReq implements Externalizable, Message<EbookDetailReq>, Schema<EbookDetailReq>
{

    public static Schema<EbookDetailReq> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static EbookDetailReq getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returned by getSchema and getDefaultInstance; its schema methods touch only the message
     * passed in, so sharing it carries no state between calls.
     */
    static final EbookDetailReq DEFAULT_INSTANCE = new EbookDetailReq();

    
    private Long id;

    public EbookDetailReq()
    {
        
    }

    // getters and setters

    // id

    public Long getId()
    {
        return id;
    }


    public void setId(Long id)
    {
        this.id = id;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // This object serves as both target and schema, so mergeFrom fills this object's id.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<EbookDetailReq> cachedSchema()
    {
        return this;
    }

    // schema method

    public EbookDetailReq newMessage()
    {
        return new EbookDetailReq();
    }

    public Class<EbookDetailReq> typeClass()
    {
        return EbookDetailReq.class;
    }

    public String messageName()
    {
        return EbookDetailReq.class.getSimpleName();
    }

    public String messageFullName()
    {
        return EbookDetailReq.class.getName();
    }

    public boolean isInitialized(EbookDetailReq message)
    {
        return true;
    }

    public void mergeFrom(Input input, EbookDetailReq message) throws IOException
    {
        // readFieldNumber returns 0 at the end of the message; if field 1 appears twice, the later
        // value overwrites the earlier one.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                // id
                case 1:
                    message.id = input.readUInt64();
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    /**
     * A null id writes nothing, so it stays null after a round trip instead of becoming 0; false
     * marks the field as not repeated.
     */
    public void writeTo(Output output, EbookDetailReq message) throws IOException
    {
        // id
        if(message.id != null)
            output.writeUInt64(1, message.id, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "id";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Names not in __fieldMap give 0, the same number that ends the loop in mergeFrom.
        return number == null ? 0 : number.intValue();
    }

    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("id", 1);
    }
    
}
