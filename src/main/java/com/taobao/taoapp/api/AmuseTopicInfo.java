/*
 * Message with no fields that is also its own protostuff schema, so one object both holds and
 * describes it. Parsing consumes every field on the wire and keeps none, and writing emits an
 * empty body. Java serialization goes through GraphIOUtil with this object as message and schema.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Item message AmuseTopicInfo of the app-center answers; no fields are read from it.
 */
public final class AmuseTopicInfo implements
        java.io.Externalizable,
        Message<AmuseTopicInfo>,
        Schema<AmuseTopicInfo>
{

    /**
     * Handing out the shared instance as the schema works because the schema methods read no
     * instance state.
     */
    public static Schema<AmuseTopicInfo> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static AmuseTopicInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final AmuseTopicInfo DEFAULT_INSTANCE = new AmuseTopicInfo();



    public AmuseTopicInfo()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        // Reads a length-prefixed message from the stream, with this object as its schema, so the
        // work ends in mergeFrom below.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<AmuseTopicInfo>

    public Schema<AmuseTopicInfo> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<AmuseTopicInfo>

    public AmuseTopicInfo newMessage()
    {
        return new AmuseTopicInfo();
    }

    public Class<AmuseTopicInfo> typeClass()
    {
        return AmuseTopicInfo.class;
    }

    public String messageName()
    {
        return AmuseTopicInfo.class.getSimpleName();
    }

    public String messageFullName()
    {
        return AmuseTopicInfo.class.getName();
    }

    public boolean isInitialized(AmuseTopicInfo message)
    {
        return true;
    }

    public void mergeFrom(Input input, AmuseTopicInfo message) throws IOException
    {
        // Loops until readFieldNumber gives 0, protostuff's end-of-message marker. Each other
        // number, whatever its value, goes to handleUnknownField, which consumes the field so the
        // next tag can be read.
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

    public void writeTo(Output output, AmuseTopicInfo message) throws IOException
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
        // The map stays empty, so every name yields 0, the number that stands for no field.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
