/*
 * Empty protostuff message that is its own schema: mergeFrom skips each field it meets until the
 * end marker, and writeTo emits nothing. Java serialization passes this object to GraphIOUtil as
 * both message and schema, so it ends in those same two methods.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Item message EbookTopicInfo of the app-center answers; no fields are read from it.
 */
public final class EbookTopicInfo implements
        java.io.Externalizable,
        Message<EbookTopicInfo>,
        Schema<EbookTopicInfo>
{

    public static Schema<EbookTopicInfo> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static EbookTopicInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * One instance returned by both getSchema and getDefaultInstance, so all callers share it.
     */
    static final EbookTopicInfo DEFAULT_INSTANCE = new EbookTopicInfo();



    public EbookTopicInfo()
    {

    }

    // getters and setters


    // java serialization

    public void readExternal(java.io.ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message from the stream into this object through mergeFrom;
        // with no fields, nothing is kept.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<EbookTopicInfo>

    public Schema<EbookTopicInfo> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<EbookTopicInfo>

    public EbookTopicInfo newMessage()
    {
        return new EbookTopicInfo();
    }

    public Class<EbookTopicInfo> typeClass()
    {
        return EbookTopicInfo.class;
    }

    public String messageName()
    {
        return EbookTopicInfo.class.getSimpleName();
    }

    public String messageFullName()
    {
        return EbookTopicInfo.class.getName();
    }

    public boolean isInitialized(EbookTopicInfo message)
    {
        return true;
    }

    public void mergeFrom(Input input, EbookTopicInfo message) throws IOException
    {
        // Field numbers are read until 0, the end of the message. Since no field is declared, each
        // number reaches the default branch and is skipped by handleUnknownField.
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

    public void writeTo(Output output, EbookTopicInfo message) throws IOException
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
        // __fieldMap is filled by an empty static block, so any name, known or not, maps to 0.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
