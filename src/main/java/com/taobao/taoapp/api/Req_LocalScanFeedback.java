/*
 * Implements the protostuff message and schema interfaces in one class, so its own instances act
 * as the schema. The static getters return the shared DEFAULT_INSTANCE, and cachedSchema returns
 * the current object. Externalizable support goes through GraphIOUtil's length-delimited read and
 * write, which call back into mergeFrom and writeTo. mergeFrom throws away every field until the
 * end marker, and writeTo emits none.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Request of the app-center call LocalScanFeedback; it carries no fields.
 */
public final class Req_LocalScanFeedback implements
        java.io.Externalizable,
        Message<Req_LocalScanFeedback>,
        Schema<Req_LocalScanFeedback>
{

    public static Schema<Req_LocalScanFeedback> getSchema()
    {
        // The shared instance doubles as the schema because the class implements Schema itself.
        return DEFAULT_INSTANCE;
    }

    public static Req_LocalScanFeedback getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Req_LocalScanFeedback DEFAULT_INSTANCE = new Req_LocalScanFeedback();



    public Req_LocalScanFeedback()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        // Writes the length prefix and then the body from writeTo. readExternal reads back the
        // same delimited form.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Req_LocalScanFeedback>

    public Schema<Req_LocalScanFeedback> cachedSchema()
    {
        // Returns this object, since the message is its own schema.
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_LocalScanFeedback>

    public Req_LocalScanFeedback newMessage()
    {
        return new Req_LocalScanFeedback();
    }

    public Class<Req_LocalScanFeedback> typeClass()
    {
        return Req_LocalScanFeedback.class;
    }

    public String messageName()
    {
        return Req_LocalScanFeedback.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_LocalScanFeedback.class.getName();
    }

    public boolean isInitialized(Req_LocalScanFeedback message)
    {
        return true;
    }

    public void mergeFrom(Input input, Req_LocalScanFeedback message) throws IOException
    {
        // Keeps reading field numbers until the input returns 0 at the end of the message.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;

                default:
                    // All nonzero numbers are unknown; each field is consumed by
                    // handleUnknownField so parsing can move on.
                    input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, Req_LocalScanFeedback message) throws IOException
    {

    }

    public String getFieldName(int number)
    {
        switch(number)
        {

            // There are no field names, so every number, 0 included, returns null.
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        // The map is empty, so the lookup always misses and the method returns 0.
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
