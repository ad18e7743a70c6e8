/*
 * Models a protostuff message with no fields, where the class is its own schema, so serializing
 * needs only this one type. Java serialization calls GraphIOUtil with this instance in both roles.
 * GraphIOUtil then uses writeTo, which writes nothing, and mergeFrom, which drops unknown fields.
 * The static DEFAULT_INSTANCE is shared safely only because it holds no data.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Answer of the app-center call GetTopicList; it carries no fields.
 */
public final class Res_GetTopicList implements
        java.io.Externalizable,
        Message<Res_GetTopicList>,
        Schema<Res_GetTopicList>
{

    public static Schema<Res_GetTopicList> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_GetTopicList getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Res_GetTopicList DEFAULT_INSTANCE = new Res_GetTopicList();



    public Res_GetTopicList()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        // mergeFrom below does the field work; since the schema knows no fields, the object is
        // unchanged after reading.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<Res_GetTopicList>

    public Schema<Res_GetTopicList> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<Res_GetTopicList>

    public Res_GetTopicList newMessage()
    {
        return new Res_GetTopicList();
    }

    public Class<Res_GetTopicList> typeClass()
    {
        return Res_GetTopicList.class;
    }

    public String messageName()
    {
        return Res_GetTopicList.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_GetTopicList.class.getName();
    }

    public boolean isInitialized(Res_GetTopicList message)
    {
        // No field is required, so any instance, including a freshly built one, counts as
        // complete.
        return true;
    }

    public void mergeFrom(Input input, Res_GetTopicList message) throws IOException
    {
        // A field number of 0 means the input is exhausted. Every other number, for example 2, is
        // passed to handleUnknownField and skipped, and the loop reads the next one.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;

                default:
                    input.handleUnknownField(number, this);
            }
        }
    }

    /**
     * Nothing is written, so encoding any instance yields an empty body.
     */
    public void writeTo(Output output, Res_GetTopicList message) throws IOException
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
        // The map has no entries, so the lookup always misses and 0 comes back for any name.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
