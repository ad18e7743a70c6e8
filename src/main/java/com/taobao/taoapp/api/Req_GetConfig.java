/*
 * Encodes and decodes an empty GetConfig request through protostuff, and the class is its own
 * schema. Reading passes each incoming field to the input's unknown-field handling until
 * readFieldNumber returns 0. Writing produces an empty body. Java serialization shares this schema
 * with length-delimited framing, and one static instance serves as both the schema and the default
 * message.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Request of the app-center call GetConfig; it carries no fields.
 */
public final class Req_GetConfig implements
        java.io.Externalizable,
        Message<Req_GetConfig>,
        Schema<Req_GetConfig>
{

    public static Schema<Req_GetConfig> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_GetConfig getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created at class load and shared; it carries no state, so one instance can be the schema for
     * every message.
     */
    static final Req_GetConfig DEFAULT_INSTANCE = new Req_GetConfig();



    /**
     * Externalizable deserialization needs this public no-argument constructor.
     */
    public Req_GetConfig()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        // Merges a length-delimited body from the Java stream into this object, which also acts as
        // the schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Req_GetConfig>

    public Schema<Req_GetConfig> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_GetConfig>

    public Req_GetConfig newMessage()
    {
        // Each decode fills its own new object, never the shared default instance.
        return new Req_GetConfig();
    }

    public Class<Req_GetConfig> typeClass()
    {
        return Req_GetConfig.class;
    }

    public String messageName()
    {
        return Req_GetConfig.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_GetConfig.class.getName();
    }

    public boolean isInitialized(Req_GetConfig message)
    {
        // Nothing is required, so every message passes.
        return true;
    }

    public void mergeFrom(Input input, Req_GetConfig message) throws IOException
    {
        // The loop runs until readFieldNumber gives 0, the end of the message.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;

                default:
                    // Every nonzero number lands here and goes to the input's unknown-field
                    // handling, since no fields are defined.
                    input.handleUnknownField(number, this);
            }
        }
    }

    /**
     * The encoded body is empty because nothing is written.
     */
    public void writeTo(Output output, Req_GetConfig message) throws IOException
    {

    }

    public String getFieldName(int number)
    {
        switch(number)
        {

            // No field names exist, so every number returns null.
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // The map has no entries, so every name returns 0.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
