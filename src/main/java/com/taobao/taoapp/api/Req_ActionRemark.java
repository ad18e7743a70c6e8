/*
 * Holds a 64-bit remark id and an integer type, both nullable, and serializes them with protostuff
 * as fields 1 and 2, the class serving as its own Message and Schema. Only non-null fields are
 * written, and mergeFrom reads fields until the end marker 0. Java serialization delegates to the
 * same methods through GraphIOUtil.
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

public final class Req_ActionRemark implements Externalizable, Message<Req_ActionRemark>, Schema<Req_ActionRemark>
{


    public static Schema<Req_ActionRemark> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_ActionRemark getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created once when the class loads and shared by getSchema and getDefaultInstance.
     */
    static final Req_ActionRemark DEFAULT_INSTANCE = new Req_ActionRemark();

    /**
     * Long rather than Integer, so ids beyond the 32-bit range survive. A null value means the
     * field is left out when writing.
     */
    private Long __remarkId;
    private Integer __type;

    public Req_ActionRemark()
    {
        
    }

    // getters and setters

    // remarkId

    public Long getRemarkId()
    {
        return __remarkId;
    }

    public void setRemarkId(Long __remarkId)
    {
        this.__remarkId = __remarkId;
    }
    // type

    public Integer getType()
    {
        return __type;
    }

    public void setType(Integer __type)
    {
        this.__type = __type;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed payload into this object; fields missing from it are not
        // cleared.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<Req_ActionRemark> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Req_ActionRemark newMessage()
    {
        return new Req_ActionRemark();
    }

    public Class<Req_ActionRemark> typeClass()
    {
        return Req_ActionRemark.class;
    }

    public String messageName()
    {
        return Req_ActionRemark.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_ActionRemark.class.getName();
    }

    public boolean isInitialized(Req_ActionRemark message)
    {
        return true;
    }

    public void mergeFrom(Input input, Req_ActionRemark message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // Field 1 must be read with readInt64 to mirror writeInt64 in writeTo, or
                    // reader and writer would not agree on the encoding.
                    message.__remarkId = input.readInt64();
                    break;
                case 2:
                    message.__type = input.readInt32();
                    break;
                default:
                    input.handleUnknownField(number, this);
            }
        }
    }


    public void writeTo(Output output, Req_ActionRemark message) throws IOException
    {
        // Example: remarkId 42 with type null writes only field 1. After reading it back into a
        // fresh object, type stays null.
        if(message.__remarkId != null)
             output.writeInt64(1, message.__remarkId, false);
        if(message.__type != null)
             output.writeInt32(2, message.__type, false);
    }

    /**
     * Returns null for any number other than 1 or 2.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "remarkId";
            case 2: return "type";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names, including case variants such as "Type", give 0.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("remarkId", 1);
        __fieldMap.put("type", 2);
    }
}
