/*
 * Serves as message and schema at once for protostuff. The shared DEFAULT_INSTANCE answers
 * getSchema and getDefaultInstance, and cachedSchema returns the object itself. Externalizable
 * support routes through GraphIOUtil's length-delimited helpers, which call mergeFrom and writeTo
 * on this object. Reading skips each field number until the end marker, and writing emits no
 * fields, so both sides handle an empty body.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Request of the app-center call MakeTopicFans; it carries no fields.
 */
public final class Req_MakeTopicFans implements
        java.io.Externalizable,
        Message<Req_MakeTopicFans>,
        Schema<Req_MakeTopicFans>
{

    public static Schema<Req_MakeTopicFans> getSchema()
    {
        // Returns the shared instance, which works as a schema because the class implements Schema
        // for its own type.
        return DEFAULT_INSTANCE;
    }

    public static Req_MakeTopicFans getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Req_MakeTopicFans DEFAULT_INSTANCE = new Req_MakeTopicFans();



    public Req_MakeTopicFans()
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
        // Frames the output with a length prefix. The body comes from writeTo, which adds nothing,
        // and readExternal expects this same delimited form.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Req_MakeTopicFans>

    public Schema<Req_MakeTopicFans> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_MakeTopicFans>

    public Req_MakeTopicFans newMessage()
    {
        // Returns a new object, keeping decoders away from the shared DEFAULT_INSTANCE.
        return new Req_MakeTopicFans();
    }

    public Class<Req_MakeTopicFans> typeClass()
    {
        return Req_MakeTopicFans.class;
    }

    public String messageName()
    {
        return Req_MakeTopicFans.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_MakeTopicFans.class.getName();
    }

    public boolean isInitialized(Req_MakeTopicFans message)
    {
        return true;
    }

    public void mergeFrom(Input input, Req_MakeTopicFans message) throws IOException
    {
        // Reads numbers until 0, protostuff's end-of-message value, comes back.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;

                default:
                    // No field numbers are known, so each one read is passed to handleUnknownField
                    // to be consumed.
                    input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, Req_MakeTopicFans message) throws IOException
    {

    }

    public String getFieldName(int number)
    {
        switch(number)
        {

            // With no case labels, every number maps to null.
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // A missing name, null included, returns 0, the same number that mergeFrom treats as the
        // end of the message.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
