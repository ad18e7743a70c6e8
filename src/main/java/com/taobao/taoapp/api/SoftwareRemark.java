/*
 * Protostuff message SoftwareRemark with no fields, acting as its own Schema. Decoding reads field
 * numbers until 0 and gives every one to the input's unknown-field handling, so none is kept;
 * encoding writes nothing. getFieldName and getFieldNumber know no fields, and Java serialization
 * reuses the schema with length-delimited data.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import java.io.IOException;

/**
 * Item message SoftwareRemark of the app-center answers; no fields are read from it.
 */
public final class SoftwareRemark implements
        java.io.Externalizable,
        Message<SoftwareRemark>,
        Schema<SoftwareRemark>
{

    public static Schema<SoftwareRemark> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static SoftwareRemark getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created at class load; as it carries no state, one instance serves as default message and
     * schema for every caller.
     */
    static final SoftwareRemark DEFAULT_INSTANCE = new SoftwareRemark();



    public SoftwareRemark()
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
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // com.dyuproject.protostuff.Message<SoftwareRemark>

    public Schema<SoftwareRemark> cachedSchema()
    {
        return this;
    }

    // com.dyuproject.protostuff.Schema<SoftwareRemark>

    public SoftwareRemark newMessage()
    {
        // A new, empty message for the schema to fill while decoding.
        return new SoftwareRemark();
    }

    public Class<SoftwareRemark> typeClass()
    {
        return SoftwareRemark.class;
    }

    public String messageName()
    {
        return SoftwareRemark.class.getSimpleName();
    }

    public String messageFullName()
    {
        return SoftwareRemark.class.getName();
    }

    public boolean isInitialized(SoftwareRemark message)
    {
        // No required fields, so any message counts as complete.
        return true;
    }

    public void mergeFrom(Input input, SoftwareRemark message) throws IOException
    {
        // Stops at field number 0, the end of the message; any other number goes to
        // handleUnknownField.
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

    public void writeTo(Output output, SoftwareRemark message) throws IOException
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
        // The map is never filled, so this answers 0 for every name.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {

    }

}
