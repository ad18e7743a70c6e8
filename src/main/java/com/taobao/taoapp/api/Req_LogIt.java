/*
 * Combines a protostuff message with its schema, so getSchema, getDefaultInstance and cachedSchema
 * all lead to objects of this class. Java serialization is delegated to GraphIOUtil's delimited
 * read and write, which invoke mergeFrom and writeTo here. Decoding consumes each field until the
 * end marker without storing anything, and encoding writes no fields.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Request of the app-center call LogIt; it carries no fields.
 */
public final class Req_LogIt implements
        java.io.Externalizable,
        Message<Req_LogIt>,
        Schema<Req_LogIt>
{

    public static Schema<Req_LogIt> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_LogIt getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created at class load and returned by both static getters. It has no instance state.
     */
    static final Req_LogIt DEFAULT_INSTANCE = new Req_LogIt();



    public Req_LogIt()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message from the stream into this object, with the object
        // itself as schema, so control reaches mergeFrom.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Req_LogIt>

    public Schema<Req_LogIt> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_LogIt>

    public Req_LogIt newMessage()
    {
        // A new instance for each decode, separate from DEFAULT_INSTANCE.
        return new Req_LogIt();
    }

    public Class<Req_LogIt> typeClass()
    {
        return Req_LogIt.class;
    }

    public String messageName()
    {
        return Req_LogIt.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_LogIt.class.getName();
    }

    public boolean isInitialized(Req_LogIt message)
    {
        // Nothing is required, so the check passes for every message.
        return true;
    }

    public void mergeFrom(Input input, Req_LogIt message) throws IOException
    {
        // protostuff returns 0 from readFieldNumber at the end of the message, and the return
        // below is the normal way out of the loop.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;

                default:
                    // Any nonzero number is unknown and is consumed by handleUnknownField before
                    // the next read.
                    input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, Req_LogIt message) throws IOException
    {

    }

    public String getFieldName(int number)
    {
        switch(number)
        {

            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
