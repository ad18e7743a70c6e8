/*
 * Feed message with no fields, acting as its own protostuff schema. Decoding consumes all fields
 * and stores none. Encoding writes an empty body. Java serialization routes through the same
 * schema methods via GraphIOUtil.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Item message Feed of the app-center answers; no fields are read from it.
 */
public final class Feed implements
        java.io.Externalizable,
        Message<Feed>,
        Schema<Feed>
{

    public static Schema<Feed> getSchema()
    {
        // The default instance serves as the schema because Feed implements Schema itself.
        return DEFAULT_INSTANCE;
    }

    public static Feed getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Feed DEFAULT_INSTANCE = new Feed();



    public Feed()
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
        // Writes the message length-prefixed, driving writeTo below, which writes no fields.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Feed>

    public Schema<Feed> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Feed>

    public Feed newMessage()
    {
        return new Feed();
    }

    public Class<Feed> typeClass()
    {
        return Feed.class;
    }

    public String messageName()
    {
        return Feed.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Feed.class.getName();
    }

    public boolean isInitialized(Feed message)
    {
        return true;
    }

    public void mergeFrom(Input input, Feed message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                // Reached when readFieldNumber reports 0, the end of the message; the other
                // numbers fall to the default branch, where the field is consumed and dropped.
                case 0:
                    return;

                default:
                    input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, Feed message) throws IOException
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

    /**
     * Name-to-number map used by getFieldNumber; its static block adds nothing, so it stays empty.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
