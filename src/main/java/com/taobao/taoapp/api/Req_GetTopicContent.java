/*
 * Plays both roles protostuff needs, message and schema, so cachedSchema returns the object itself
 * and the static getters return one shared DEFAULT_INSTANCE. Java serialization delegates to
 * GraphIOUtil's length-delimited read and write, which call back into mergeFrom and writeTo.
 * mergeFrom reads field numbers and discards each one until it sees the end marker, while writeTo
 * writes nothing, keeping both sides consistent.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Request of the app-center call GetTopicContent; it carries no fields.
 */
public final class Req_GetTopicContent implements
        java.io.Externalizable,
        Message<Req_GetTopicContent>,
        Schema<Req_GetTopicContent>
{

    public static Schema<Req_GetTopicContent> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_GetTopicContent getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built at class initialisation and returned by both static getters. It holds no instance
     * fields.
     */
    static final Req_GetTopicContent DEFAULT_INSTANCE = new Req_GetTopicContent();



    public Req_GetTopicContent()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message from the stream into this object, using this object as
        // the schema, which leads into mergeFrom.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Req_GetTopicContent>

    public Schema<Req_GetTopicContent> cachedSchema()
    {
        // The message is its own schema, so no other schema object is created.
        return this;
    }

    // com.dyuproject.protostuff.Schema<Req_GetTopicContent>

    public Req_GetTopicContent newMessage()
    {
        return new Req_GetTopicContent();
    }

    public Class<Req_GetTopicContent> typeClass()
    {
        return Req_GetTopicContent.class;
    }

    public String messageName()
    {
        return Req_GetTopicContent.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_GetTopicContent.class.getName();
    }

    public boolean isInitialized(Req_GetTopicContent message)
    {
        return true;
    }

    public void mergeFrom(Input input, Req_GetTopicContent message) throws IOException
    {
        // protostuff's Input yields 0 at the end of the message, which ends the loop through the
        // return below.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;

                default:
                    // Unrecognised numbers are consumed by handleUnknownField, so input carrying
                    // extra fields does not stop the read.
                    input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, Req_GetTopicContent message) throws IOException
    {

    }

    public String getFieldName(int number)
    {
        switch(number)
        {

            // No field has a name, so every number returns null.
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // An absent name gives 0; for example, any lookup against the empty map returns 0.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
