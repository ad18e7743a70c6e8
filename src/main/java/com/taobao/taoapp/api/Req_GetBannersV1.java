/*
 * Handles protostuff encoding and decoding of an empty GetBannersV1 request, and the class doubles
 * as its own schema. mergeFrom passes each incoming field to the input's unknown-field handling
 * until the zero end marker, and writeTo writes nothing. Java serialization goes through the same
 * schema with length-delimited framing. getSchema and getDefaultInstance both return one shared
 * static instance.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Request of the app-center call GetBannersV1; it carries no fields.
 */
public final class Req_GetBannersV1 implements
        java.io.Externalizable,
        Message<Req_GetBannersV1>,
        Schema<Req_GetBannersV1>
{

    public static Schema<Req_GetBannersV1> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_GetBannersV1 getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Holds no data, so sharing this one instance as the schema does not mix state between
     * messages.
     */
    static final Req_GetBannersV1 DEFAULT_INSTANCE = new Req_GetBannersV1();



    /**
     * Java deserialization of this Externalizable type creates the object through this public
     * no-argument constructor.
     */
    public Req_GetBannersV1()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        // Reads a length-prefixed body from the stream into this object, with this object acting
        // as the schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        // Writes the empty body behind its length prefix, which is zero.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Req_GetBannersV1>

    public Schema<Req_GetBannersV1> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_GetBannersV1>

    public Req_GetBannersV1 newMessage()
    {
        // Decoding always gets a new object rather than DEFAULT_INSTANCE.
        return new Req_GetBannersV1();
    }

    public Class<Req_GetBannersV1> typeClass()
    {
        return Req_GetBannersV1.class;
    }

    public String messageName()
    {
        return Req_GetBannersV1.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_GetBannersV1.class.getName();
    }

    public boolean isInitialized(Req_GetBannersV1 message)
    {
        // No required fields exist, so every message is treated as initialized.
        return true;
    }

    public void mergeFrom(Input input, Req_GetBannersV1 message) throws IOException
    {
        // Field number 0 ends the message and is the only way out of the loop.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;

                default:
                    // No fields are declared here, so every nonzero number is passed to the
                    // input's unknown-field handling.
                    input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, Req_GetBannersV1 message) throws IOException
    {

    }

    public String getFieldName(int number)
    {
        switch(number)
        {

            // The empty switch maps every field number to null.
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // The empty map makes every name resolve to 0.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
